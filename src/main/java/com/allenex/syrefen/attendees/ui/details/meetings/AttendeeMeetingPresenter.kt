/*
 * Attach combines the model's meeting state with the attendee into a one-row list, and mirrors
 * summaries into the loading indicator and error messages, both on the main thread. Detach clears
 * the subscriptions and the view. Click handlers call MeetingActions or run one-shot model calls
 * whose subscriptions join the same container, so detach cancels them too. invitationId, taken
 * from the latest list, makes the invite row open the reply for that meeting instead of starting a
 * new invitation.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.joinNames
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.minyushov.adapter.AdapterItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The meetings tab of the attendee details: the meeting with the attendee (or an invitation to
 * one) and the actions on it. Inviting needs a signed-in user with configured meeting intervals.
 */
class AttendeeMeetingPresenter(
    private val eventId: Long,
    private val attendeeId: Long,
    private val model: MeetingPresenter,
    private val router: MeetingActions,
    private val signInFlow: SignInFlow
) {

    private var view: AttendeeMeetingContract? = null
    /** The meeting the attendee invites to, while its row is shown. */
    private var invitationId: Long? = null
    private val disposables = CompositeDisposable()

    fun attach(view: AttendeeMeetingContract) {
        this.view = view
        disposables.add(
            Observable.combineLatest(model.observeState(), model.observeAttendees(), BiFunction(::toItems))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a one-row list whose row is an AttendeeItem sets the id. Any other row
                    // resets it to null.
                    invitationId = (it.singleOrNull() as? AttendeeItem)?.id
                    view.setItems(it)
                }, { view.showMessage(AttendeeStrings.error_api) })
        )
        disposables.add(model.observeSummaries().observeOn(AndroidSchedulers.mainThread()).subscribe { summary ->
            if (summary == MeetingSummary.Loading) view.showLoading() else view.hideLoading()
            // Default and Loading show no message.
            when (summary) {
                MeetingSummary.Error.Network -> view.showMessage(AttendeeStrings.error_network)
                MeetingSummary.Error.TimeFinished -> view.showMessage(R.string.meetings_alert_meetings_time_finished)
                MeetingSummary.Error.Unknown -> view.showMessage(AttendeeStrings.error_api)
                else -> Unit
            }
        })
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    /**
     * The invitation's row and the invite button: the attendee's invitation is answered on the reply
     * screen; else inviting: sign in first, then set the meeting intervals, then the invitation screen.
     */
    fun onAddAttendeeClick() {
        // The return inside let leaves the function right after opening the reply.
        invitationId?.let { return onAttendeeClick(it) }
        // A false value from observeWaiting yields SIGN_IN at once. A true value asks
        // observeActionsEnabled, which maps true to INVITE and false to INTERVALS. Example: true
        // then false gives INTERVALS and shows the intervals alert.
        disposables.add(model.observeWaiting().flatMap { signedIn ->
            if (signedIn) model.observeActionsEnabled().map { if (it) INVITE else INTERVALS } else io.reactivex.Single.just(SIGN_IN)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The else branch covers SIGN_IN.
            when (it) {
                INVITE -> router.confirmAttendance(eventId, attendeeId)
                INTERVALS -> view?.showIntervalsAlert()
                else -> view?.showAuthorizeInviteDialog()
            }
        }, { view?.showMessage(AttendeeStrings.error_api) }))
    }

    fun onIntervalsConfirmed() = router.cancelAttendance(eventId, attendeeId)

    fun onAuthorizeInvite() {
        // Both the success and the failure of the sign-in are ignored here.
        disposables.add(signInFlow.signIn().subscribe({}, {}))
    }

    /**
     * A meeting the attendee proposed or changed: the reply screen. The details key takes the
     * attendee before the meeting (MeetingActionsImpl passes its arguments on in their order).
     */
    fun onAttendeeClick(meetingId: Long) = router.performAction(eventId, attendeeId, meetingId, MeetingAction.REPLY)

    fun onMeetingClick(meetingId: Long) = router.performAction(eventId, attendeeId, meetingId, MeetingAction.CHANGE)

    fun onCancelAttendance(meetingId: Long) {
        // The cancellation itself waits for onCancelConfirmed.
        view?.showCancelDialog()
    }

    fun onCancelConfirmed() {
        // Runs on the io scheduler, and its result and errors are both ignored.
        disposables.add(model.declineMeeting().subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun onChatClick() {
        // An empty subject stream still sends the note, with an empty string as the text.
        disposables.add(model.observeSubject().defaultIfEmpty("").observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.sendNote(eventId, attendeeId, it) }, { view?.showMessage(AttendeeStrings.error_api) }))
    }

    /**
     * Always yields exactly one row, and the branches are checked in order. Example:
     * NEED_CONFIRMATION with a time and timeChanged true gives MeetingItem2, while the same status
     * with no time, or with nothing changed, gives an AttendeeItem with the joined name. Any
     * status not listed becomes a CanceledMeetingItem.
     */
    private fun toItems(state: MeetingState, attendee: com.allenex.syrefen.attendees.data.Attendee2): List<AdapterItem> = listOf(
        when (state) {
            MeetingState.Empty -> EmptyMeetingItem
            is MeetingState.NonEmpty -> {
                // A meeting without a location gets an empty string. Otherwise a Location built
                // from its id, name and table supplies the description.
                val location = state.location?.let { Location(it.id, it.name, it.tableName).description }.orEmpty()
                when {
                    state.status == Meeting.Status.WAIT_CONFIRMATION -> Item(state.id, state.subject, state.time, location)
                    state.status == Meeting.Status.NEED_CONFIRMATION && state.time != null && (state.timeChanged || state.locationChanged) ->
                        MeetingItem2(state.id, state.subject, state.time, state.timeChanged, location, state.locationChanged)
                    state.status == Meeting.Status.NEED_CONFIRMATION ->
                        AttendeeItem(state.id, state.subject, joinNames(attendee.firstName, attendee.lastName), attendee.image)
                    state.status == Meeting.Status.CONFIRMED -> ConfirmedMeetingItem(state.id, state.subject, state.time, location)
                    state.status == Meeting.Status.FINISHED -> FinishedMeetingItem(state.id, state.subject, state.time, location)
                    else -> CanceledMeetingItem(state.id, state.subject, state.time, location)
                }
            }
        }
    )

    private companion object {
        // Outcome codes of onAddAttendeeClick. They are only compared with each other, so all they
        // need is to be distinct.
        const val SIGN_IN = 0
        const val INTERVALS = 1
        const val INVITE = 2
    }
}
