/*
 * Reactive access to a profile's stored meetings and its meeting time settings. Reads come back as
 * Observables that can emit more than once, and writes come back as Completables. The one-shot
 * settings read is a Maybe, which may complete without a value.
 */
package com.allenex.syrefen.meetings.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The stored meetings of the current profile and its meeting time settings.
 */
interface MeetingRepository {

    fun setStartTimeChanged(profileId: Long, startTimeChanged: Boolean): Completable

    fun getMeetingsForEvent(eventId: Long, profileId: Long): Observable<List<Meeting>>

    fun getMeetingsForProfile(profileId: Long): Observable<List<Meeting>>

    fun countMeetings(eventId: Long, profileId: Long): Observable<Int>

    fun countMeetingsForProfile(profileId: Long): Observable<Int>

    /**
     * This is an Observable, so it can emit again whenever the settings change; getTimeSettings
     * gives at most one value.
     */
    fun observeTimeSettings(profileId: Long): Observable<MeetingTimeSettings>

    fun getTimeSettings(profileId: Long): Maybe<MeetingTimeSettings>

    fun saveMeetings(meetings: Collection<Meeting>): Completable

    fun saveMeeting(meeting: Meeting): Completable

    fun deleteMeetingsByIds(keepMeetingIds: Collection<Long>, profileId: Long): Completable

    fun replaceMeeting(fakeId: Long, realId: Long, keepMeetingId: Long, meeting: Meeting): Completable

    fun deleteMeetings(eventId: Long, profileId: Long): Completable
}
