/*
 * Wraps the Room profile DAO as ProfileRepository, running writes lazily inside Completables and
 * passing reads straight through. The observe methods watch the event's row count. While no
 * profile is stored they switch to a -1 id or a placeholder profile, so subscribers get a value
 * even before a profile is saved.
 */
package com.allenex.syrefen.profile.data

import io.reactivex.Completable
import io.reactivex.Observable

internal class DefaultProfilesRepository(private val profilesDao: ProfileDao) : ProfileRepository {

    override fun observeAll() =
        profilesDao.observeAll()

    override fun getAll() =
        profilesDao.getAll()

    /**
     * Nothing is written until the Completable is subscribed, and a failing save reaches the
     * subscriber as onError.
     */
    override fun saveProfile(profile: ProfileEntity) =
        Completable.fromAction { profilesDao.save(profile) }

    override fun observeProfileId(eventId: Long): Observable<Long> =
        profilesDao.observeCount(eventId)
            .switchMap { count ->
                when (count) {
                    // Example: a count of 0 emits -1 once, and when a save raises the count to 1,
                    // switchMap drops that and follows the stored row id.
                    0 -> {
                        Observable.just(-1L)
                    }

                    else -> {
                        profilesDao.observeRowId(eventId)
                    }
                }
            }

    // Without a stored profile an empty placeholder profile is emitted
    override fun observeById(eventId: Long): Observable<ProfileEntity> =
        profilesDao.observeCount(eventId)
            .switchMap { count ->
                when (count) {
                    // rowId -1 matches the -1 that observeProfileId emits for a missing profile.
                    0 -> {
                        Observable.just(
                            ProfileEntity(
                                id = -1,
                                externalId = 0,
                                eventId = eventId,
                                showPhone = false,
                                showEmail = false,
                                groups = emptyList()
                            )
                        )
                    }

                    else -> {
                        // Follows the stored row until the count changes again, for example back
                        // to 0 after delete, which brings back the placeholder.
                        profilesDao.observeById(eventId)
                    }
                }
            }

    override fun findByEventId(eventId: Long) =
        profilesDao.findByEventId(eventId)

    // Every caller passes an event id (the profile of the event), so the row is found by its event
    override fun findByEvent(eventId: Long) =
        profilesDao.findByEventId(eventId)

    override fun updateChatPassword(eventId: Long, photoUrl: String?) =
        Completable.fromAction { profilesDao.updateChatPassword(eventId, photoUrl) }

    override fun delete(eventId: Long) =
        Completable.fromAction { profilesDao.delete(eventId) }
}
