package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.meetings.ui.MeetingAction
import io.reactivex.Completable
import io.reactivex.n_2
import io.reactivex.u

/**
 * The n_2 and u stream types come from the imported io.reactivex package, and cancel, applyChanges
 * and removeMeeting report completion as a Completable.
 */
interface MeetingDetailsViewModel {
    val meetingId : Long
    val eventId: Long

    fun observeTheme(): u<ThemeState>

    fun observeDateState(): n_2<DateState>

    fun observeLocationState(): n_2<LocationState>

    fun observeAttendees(): n_2<Attendee>

    fun observeAlerts(): n_2<Alert>

    fun onLocationChanged(location: String)

    fun onCalendarAddClicked()

    fun onCloseClicked()

    fun observeActions(): u<MeetingAction>

    fun observePositiveButtonEnabled(): u<Boolean>

    fun observeHints(): n_2<HintState>

    fun onSettingsClicked()

    fun onBackClicked()

    fun onEditClicked()

    fun onDeleteClicked()

    fun observeActionState(): n_2<ActionState>

    fun onEditableChanged(editable: Boolean)

    fun cancel(): Completable

    fun applyChanges(): Completable

    fun onDialogDismissed()

    fun observeLocation(): u<String>

    fun observeSaveResults(): n_2<SaveResult>

    fun removeMeeting(): Completable

    fun onRetryClicked()

    /**
     * Call this when the view goes away, so that subscriptions held by the implementation are
     * released.
     */
    fun dispose()
}
