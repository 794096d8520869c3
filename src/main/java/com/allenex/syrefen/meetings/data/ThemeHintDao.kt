/*
 * Room DAO for subject hints: saveThemeHint inserts a hint and then trims that profile's hints,
 * while findHints and its alias getHintsByText look them up.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Dao
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Subjects the user typed for meetings; the three last used are kept.
 */
@Dao
abstract class ThemeHintDao {

    protected abstract fun insert(meetingThemeHint: MeetingThemeHint): Completable

    protected abstract fun delete(meetingThemeHints: List<MeetingThemeHint>): Completable

    abstract fun findHints(profileId: Long, searchQuery: String): Single<List<MeetingThemeHint>>

    protected abstract fun findExcessHints(profileId: Long): Single<List<MeetingThemeHint>>

    fun getHintsByText(profileId: Long, text: String): Single<List<MeetingThemeHint>> = findHints(profileId, text)

    /**
     * The search for excess hints starts only after the insert completes, so the new hint is
     * counted; a failed insert skips the trim.
     */
    fun saveThemeHint(hint: MeetingThemeHint): Completable =
        insert(hint).andThen(findExcessHints(hint.profileId).flatMapCompletable { delete(it) })
}
