package com.allenex.syrefen.meetings.ui.date

import io.reactivex.n_2

/**
 * Every stream is subscribed by the presenter on bind; refresh starts loading and release ends the
 * model's work on unbind.
 */
internal interface DateSelectionModel {
    val state: n_2<MeetingDateSelection.State>
    val status: n_2<MeetingDateSelection.Status>
    val attendee: n_2<Attendee2>
    val attendeeAvatar: n_2<AvatarState>

    val times: n_2<List<TimeSlot>>
    val days: n_2<List<Day>>

    val unavailableDates: n_2<MeetingDateSelection.UnavailableDates>

    fun refresh()
    fun selectDay(day: Day)
    fun selectTime(time: TimeSlot)
    /**
     * Saving runs when the returned completable is subscribed; onSaveStarted is called by the
     * presenter at that moment.
     */
    fun save(): io.reactivex.a
    fun onSaveStarted()
    fun reset()
    fun release()
}
