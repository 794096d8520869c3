package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.attendees.data.Attendee2
import io.reactivex.a
import io.reactivex.k
import io.reactivex.n
import io.reactivex.u

interface MeetingPresenter {
    fun observeSubject(): k<String>
    fun observeWaiting(): u<Boolean>
    fun observeAttendees(): n<Attendee2>
    fun observeSummaries(): n<MeetingSummary>
    fun observeState(): n<MeetingState>
    fun observeActionsEnabled(): u<Boolean>

    fun confirmMeeting(): a
    fun showOptions()
    fun declineMeeting(): a
    fun dismiss()
    fun reload()
}
