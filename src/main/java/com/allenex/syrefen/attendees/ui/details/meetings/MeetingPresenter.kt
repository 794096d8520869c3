/*
 * Presenter for a meeting screen. Rx streams expose the subject, a waiting flag, attendees,
 * summaries, state and whether actions are enabled. Confirm and decline return Completables that
 * report completion or error.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.attendees.data.Attendee2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface MeetingPresenter {
    fun observeSubject(): Maybe<String>
    fun observeWaiting(): Single<Boolean>
    fun observeAttendees(): Observable<Attendee2>
    fun observeSummaries(): Observable<MeetingSummary>
    fun observeState(): Observable<MeetingState>
    fun observeActionsEnabled(): Single<Boolean>

    fun confirmMeeting(): Completable
    fun showOptions()
    fun declineMeeting(): Completable
    fun dismiss()
    fun reload()
}
