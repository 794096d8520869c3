/*
 * Reads and replaces an event's profile fields and field groups through SQLDelight queries, keyed
 * by event id and a second per-event value. The watch methods take that value from
 * ContentRepository.observeName and run the query again on each emission. The load methods read
 * the item's locale once and query a single time. replaceFieldGroups rewrites both tables for one
 * event and locale.
 */
package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroupQueries
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups
import com.allenex.syrefen.db.sqldelight.ProfileFieldQueries
import com.allenex.syrefen.db.sqldelight.ProfileFields
import com.allenex.syrefen.dbmapping.toProfileFieldsData
import com.allenex.syrefen.events.ContentRepository
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal class DefaultProfileSettingsRepository(
    private val contentInfo: ContentRepository,
    private val profileFields: ProfileFieldQueries,
    private val profileFieldGroups: ProfileFieldGroupQueries
) : ProfileFieldDao {

    override fun watchFields(eventId: Long): Observable<List<ProfileFields>> {
        // switchMap drops the previous query observable whenever observeName emits, so only rows
        // for the latest value are delivered.
        return contentInfo.observeName(eventId)
            .switchMap { profileFields.selectFields(eventId, it).asObservable().mapToList() }
    }

    override fun loadGroups(eventId: Long): Single<List<ProfileFieldGroups>> {
        // toSingle fails with NoSuchElementException when no item exists for the event, and the
        // query then never runs.
        return contentInfo.findItem(eventId).toSingle()
            .map { it.locale }
            .flatMap { Single.fromCallable { profileFieldGroups.selectGroups(eventId, it).executeAsList() } }
    }

    override fun watchGroups(eventId: Long): Observable<List<ProfileFieldGroups>> {
        return contentInfo.observeName(eventId)
            .switchMap { profileFieldGroups.selectGroups(eventId, it).asObservable().mapToList() }
    }

    override fun loadFields(eventId: Long): Single<List<ProfileFields>> {
        return contentInfo.findItem(eventId).toSingle()
            .map { it.locale }
            .flatMap { Single.fromCallable { profileFields.selectFields(eventId, it).executeAsList() } }
    }

    override fun replaceFieldGroups(eventId: Long, locale: String, model: List<ProfileFieldGroup>): Completable {
        return Completable.fromAction {
            val profileData = model.toProfileFieldsData(eventId, locale)

            // Each table is cleared for this event and locale and refilled inside its own
            // transaction, and the fields transaction commits before the groups transaction
            // starts.
            profileFields.transaction {
                profileFields.deleteByEvent(eventId, locale)

                profileData.fields.forEach { profileFields.insert(it) }
            }

            profileFieldGroups.transaction {
                profileFieldGroups.deleteByEvent(eventId, locale)

                profileData.groups.forEach { profileFieldGroups.insert(it) }
            }
        }
    }
}
