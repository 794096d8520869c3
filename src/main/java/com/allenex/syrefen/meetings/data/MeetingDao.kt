/*
 * Room supplies the abstract queries; replaceMeeting and its Completable wrapper are the one place
 * here that combines two of them. replaceMeetingAsync does nothing until subscribed, then runs on
 * whatever scheduler the caller subscribes on.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Dao
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Meetings of the current profile. Counts are of unseen meetings (updated after last seen).
 */
@Dao
abstract class MeetingDao {

    /**
     * Protected, so outside callers reach these two only through replaceMeeting.
     */
    protected abstract fun insertMeeting(meeting: Meeting)

    protected abstract fun deleteMeetings(profileId: Long, attendeeId: Long, exceptMeetingId: Long)

    abstract fun countMeetingsForProfile(profileId: Long): Observable<Int>

    abstract fun countMeetings(profileId: Long, attendeeId: Long): Observable<Int>

    abstract fun saveMeeting(meeting: Meeting): Completable

    abstract fun saveMeetings(meeting: Collection<Meeting>): Completable

    abstract fun getMeetingsForProfile(profileId: Long): Observable<List<Meeting>>

    abstract fun getMeetingsSingle(profileId: Long, attendeeId: Long): Single<List<Meeting>>

    abstract fun getMeetings(profileId: Long, attendeeId: Long): Observable<List<Meeting>>

    abstract fun getMeeting(id: Long): Maybe<Meeting>

    abstract fun deleteMeetingsByIds(ids: Collection<Long>, eventId: Long): Completable

    /**
     * Leaves [meeting] as the only meeting of the profile with the attendee: the others (a
     * locally made one included) are deleted. The implementation runs it in one transaction.
     */
    protected open fun replaceMeeting(profileId: Long, attendeeId: Long, keepMeetingId: Long, meeting: Meeting) {
        // The delete spares keepMeetingId, so the row with that id survives until insertMeeting
        // writes meeting.
        deleteMeetings(profileId, attendeeId, keepMeetingId)
        insertMeeting(meeting)
    }

    /**
     * fromAction turns an exception from the delete or insert into onError instead of throwing to
     * the caller.
     */
    fun replaceMeetingAsync(profileId: Long, attendeeId: Long, keepMeetingId: Long, meeting: Meeting): Completable =
        Completable.fromAction { replaceMeeting(profileId, attendeeId, keepMeetingId, meeting) }
}
