/*
 * Declares the data source the date selection presenter reads: streams for load state,
 * availability status, attendee, avatar, days, time slots and unavailable-date mode, plus the
 * commands that change them.
 */
package com.allenex.syrefen.meetings.ui.date

import io.reactivex.Observable

internal interface DateSelectionModel {
    val state: Observable<MeetingDateSelection.State>
    val status: Observable<MeetingDateSelection.Status>
    val attendee: Observable<Attendee>
    val attendeeAvatar: Observable<AvatarState>

    val times: Observable<List<TimeSlot>>
    val days: Observable<List<Day>>

    val unavailableDates: Observable<MeetingDateSelection.UnavailableDates>

    fun refresh()
    fun selectDay(day: Day)
    fun selectTime(time: TimeSlot)
    /**
     * The presenter calls onSaveStarted when it subscribes to this Completable and closes the
     * screen once it completes.
     */
    fun save(): io.reactivex.Completable
    fun onSaveStarted()
    fun reset()
    fun release()
}
