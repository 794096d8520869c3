/*
 * Declares the view model behind the details screen: it exposes state streams for the screen to
 * subscribe to and on-prefixed callbacks for user input. One-shot values such as theme, action,
 * location and button enablement come as Single, while date, location state, attendees, alerts,
 * hints, action state and save results are Observable streams that can emit repeatedly.
 */
package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.meetings.ui.MeetingAction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * cancel, applyChanges and removeMeeting report completion as a Completable.
 */
interface MeetingDetailsViewModel {
    val attendeeId: Long
    val eventId: Long

    fun observeTheme(): Single<ThemeState>

    fun observeDateState(): Observable<DateState>

    fun observeLocationState(): Observable<LocationState>

    /**
     * Emits attendees one at a time rather than as a list.
     */
    fun observeAttendees(): Observable<Attendee>

    fun observeAlerts(): Observable<Alert>

    fun onLocationChanged(location: String)

    fun onCalendarAddClicked()

    fun onCloseClicked()

    fun observeActions(): Single<MeetingAction>

    fun observePositiveButtonEnabled(): Single<Boolean>

    fun observeHints(): Observable<HintState>

    fun onSettingsClicked()

    fun onBackClicked()

    fun onEditClicked()

    fun onDeleteClicked()

    fun observeActionState(): Observable<ActionState>

    fun onEditableChanged(editable: Boolean)

    fun cancel(): Completable

    fun applyChanges(): Completable

    fun onDialogDismissed()

    fun observeLocation(): Single<String>

    /**
     * Results use the SaveResult hierarchy, so subscribers can tell cancel, dismiss, save and each
     * failure kind apart.
     */
    fun observeSaveResults(): Observable<SaveResult>

    fun removeMeeting(): Completable

    fun onRetryClicked()

    fun dispose()
}
