/*
 * Binds a meeting details screen to its view model. attach subscribes to eight model streams, each
 * subscribed on the IO scheduler and delivered on the Android main thread, and turns every emitted
 * state into calls on the attached screen. Click handlers do one of three things: forward to the
 * model, open another route through the router using the model's attendeeId and eventId, or run a
 * model operation and close the router when it completes. The screen reference and the
 * CompositeDisposable are the shared state. detach disposes the model, drops held subscriptions
 * and nulls the view, after which every view call is skipped by the safe calls.
 */
package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.meetings.ColorRes
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.ui.common.widget.ActionSheet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * A meeting details screen presenter.
 *
 * @param model A meeting details screen view model.
 * @param router A meeting details screen router.
 */
class MeetingDetailsPresenter(
    private val model: MeetingDetailsViewModel,
    private val router: MeetingDetailsRouter
) : MeetingDetailsContract {

    /**
     * Nullable so that renders arriving after detach, including those from subscriptions not kept
     * in disposables, fall through the safe calls and touch no screen.
     */
    private var view: MeetingDetailsScreen? = null

    /**
     * Holds the subscriptions that detach cancels; clear disposes them but leaves the container
     * usable, so a later attach can add new ones.
     */
    private val disposables = CompositeDisposable()

    override fun attach(view: MeetingDetailsScreen) {
        this.view = view

        // distinctUntilChanged drops a save result equal to the previous one, so two consecutive
        // Saved values run the finishing branch of renderState only once.
        disposables.add(
            model
                .observeSaveResults()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderState(it) })
        )
        disposables.add(
            model
                .observeAlerts()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderError(it) })
        )
        disposables.add(
            model
                .observeAttendees()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderAttendee(it) })
        )
        disposables.add(
            model
                .observeTheme()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(Consumer { renderTheme(it) })
        )
        disposables.add(
            model
                .observeHints()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderThemeHints(it) })
        )
        disposables.add(
            model
                .observeDateState()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderDate(it) })
        )
        disposables.add(
            model
                .observeLocationState()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderLocation(it) })
        )
        disposables.add(
            model
                .observeActionState()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe({ renderButtons(it) })
        )

        // Called only after all eight subscriptions are registered; onRetryClick makes the same
        // call.
        model.onDeleteClicked()
    }

    /**
     * The model is disposed before the held subscriptions are cleared and the view reference is
     * dropped.
     */
    override fun detach() {
        model.dispose()
        disposables.clear()
        view = null
    }

    /**
     * Expression body, so this returns whatever onEditableChanged returns.
     */
    override fun onToggle(showAsTheme: Boolean) = model.onEditableChanged(showAsTheme)

    override fun applyTheme(theme: String) {
        view?.setTheme(theme)
    }

    override fun onRetryClick() {
        model.onDeleteClicked()
    }

    /**
     * Held in disposables, so a detach before completion cancels it and router.close never runs.
     */
    override fun onCancelClick() {
        disposables.add(
            model
                .cancel()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(
                    Action { router.close() },
                    CancelErrorLogger
                )
        )
    }

    /**
     * A failed cancel is only logged at debug level; the screen stays open and shows nothing.
     */
    private object CancelErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger2.debug("MeetingsDetailsPresenter", error)
        }
    }

    /**
     * onCalendarAddClicked runs before removeMeeting is subscribed; the router closes only when
     * removal completes.
     */
    override fun onInviteClick() {
        model.onCalendarAddClicked()

        disposables.add(
            model
                .removeMeeting()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(
                    Action { router.close() },
                    InviteErrorLogger
                )
        )
    }

    private object InviteErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger2.debug("MeetingsDetailsPresenter", error)
        }
    }

    /**
     * Each click adds a new subscription; every location emitted opens the location route with the
     * model's current attendeeId and eventId.
     */
    override fun onAttendeeClick() {
        disposables.add(
            model
                .observeLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(Consumer { router.openMeetingLocation(model.attendeeId, model.eventId, it) })
        )
    }

    /**
     * The model is told first, then the details route opens for the same attendee and event.
     */
    override fun onEditClick() {
        model.onEditClicked()

        router.openMeetingDetails(model.attendeeId, model.eventId)
    }

    /**
     * Opens the same schedule route as onReplyClick; the two differ only in which model method
     * runs first.
     */
    override fun onChangeClick() {
        model.onDialogDismissed()

        router.openMeetingSchedule(model.attendeeId, model.eventId)
    }

    override fun onReplyClick() {
        model.onSettingsClicked()

        router.openMeetingSchedule(model.attendeeId, model.eventId)
    }

    /**
     * zip waits for one value from each Single; for example, hasChat true with REPLY builds a chat
     * entry followed by an orange-red reject entry, and the builder is handed to view.showMessage.
     */
    override fun onAdvancedClick() {
        disposables.add(
            Single.zip(
                model.observePositiveButtonEnabled(),
                model.observeActions(),
                BiFunction { hasChat: Boolean, action: MeetingAction ->
                    ActionSheet.Builder().apply {
                        // The chat entry reuses onAttendeeClick, so choosing it opens the location
                        // route.
                        if (hasChat)
                            addEntry(StringRes.meetings_chat_with_attendee) { onAttendeeClick() }

                        // REPLY and CHANGE both add an orange-red entry bound to onBackClick; any
                        // other action adds nothing, so with hasChat false the builder has no
                        // entries.
                        when (action) {
                            MeetingAction.REPLY -> addEntry(StringRes.meetings_reject, color = ColorRes.orange_red) { onBackClick() }
                            MeetingAction.CHANGE -> addEntry(StringRes.meetings_cancel, color = ColorRes.orange_red) { onBackClick() }
                            else -> Unit
                        }
                    }
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(Consumer { view?.showMessage(it) })
        )
    }

    override fun onInputChanged(input: String) = model.onLocationChanged(input)

    /**
     * Public and not an override, so action sheet entries can reach it from inside the builder
     * lambda.
     */
    fun onBackClick() {
        model.onBackClicked()
        view?.hideDatePicker()
    }

    /**
     * Exactly one per-state call runs first, then the enabled flag is applied for every state.
     */
    private fun renderButtons(state: ActionState) {
        when (state) {
            is ActionState.Invite -> view?.hideDeleteButton()
            is ActionState.Apply -> view?.hideSaveProgress()
            is ActionState.Offer -> view?.showTimePicker()
        }

        view?.setPositiveButtonEnabled(state.isActionEnabled)
    }

    /**
     * This subscription is not added to disposables, so detach does not cancel it and router.close
     * can still run after detach.
     */
    override fun onSaveClick() {
        model.onRetryClicked()

        model
            .applyChanges()
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread())
            .subscribe(
                Action { router.close() },
                DismissErrorLogger
            )
    }

    /**
     * Same flow as onSaveClick except for the model notification and the error consumer.
     */
    override fun onCloseClick() {
        model.onCloseClicked()

        model
            .applyChanges()
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread())
            .subscribe(
                Action { router.close() },
                CloseErrorLogger
            )
    }

    private object CloseErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger2.debug("MeetingsDetailsPresenter", error)
        }
    }

    private object DismissErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger2.debug("MeetingsDetailsPresenter", error)
        }
    }

    /**
     * Each branch compares with == against a fixed value, so only these six results render; any
     * other SaveResult leaves the screen unchanged.
     */
    private fun renderState(state: SaveResult) {
        when {
            state == SaveResult.Dismissed -> {
                view?.hideConfirmation()
                view?.showLocationInput()
                view?.hideLoadingIndicator()
            }

            state == SaveResult.Cancelled -> {
                view?.clearForm()
                view?.showLoadingIndicator()
            }

            // The editor is shown and the form cleared before finish is called.
            state == SaveResult.Saved -> {
                view?.showEditor()
                view?.hideLoadingIndicator()
                view?.clearForm()
                view?.finish()
            }

            state == SaveResult.Failed.TimeConflict -> {
                view?.hideLoadingIndicator()
                view?.showConfirmation()
            }

            state == SaveResult.Failed.ValidationFailed -> {
                view?.hideLoadingIndicator()
                view?.showRetry()
            }

            state == SaveResult.Failed.ServerFailed -> {
                view?.hideLoadingIndicator()
            }
        }
    }

    /**
     * Only AllTimeScheduled depends on the positive-button flag: true shows the full alert, false
     * shows just the message; every other alert shows the message directly.
     */
    private fun renderError(alert: Alert) {
        if (alert == Alert.AllTimeScheduled)
            // Each such alert starts a new subscription that is not held in disposables.
            model
                .observePositiveButtonEnabled()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(Consumer {
                    if (it) view?.showAlert(alert)
                    else view?.showAlertMessage(alert)
                })
        else view?.showAlertMessage(alert)
    }

    /**
     * The elvis operator yields Unit when no view is attached, keeping the return type Unit.
     */
    private fun renderAttendee(attendee: Attendee) =
        view?.showLocationSuggestion(attendee.name, attendee.image) ?: Unit

    private fun renderDate(state: DateState) {
        when (state) {
            // The keyboard is shown and then hidden, so it ends up hidden.
            DateState.Empty -> {
                view?.hideAttendees()
                view?.hideEditor()
                view?.showThemePicker()
                view?.showKeyboard()
                view?.hideKeyboard()
            }

            DateState.Populated.Unset -> {
                view?.hideEditor()
                view?.showKeyboard()
                view?.showAlertMessage()
                view?.showAlert()
                view?.showSaveProgress()
            }

            is DateState.Populated.Dated -> {
                view?.showThemePicker()
                view?.setDate(state.date)
                view?.setDateHighlighted(state.highlighted)
                view?.hideLocationInput()

                // hintVisible chooses between showing the save button and showing the keyboard.
                if (state.hintVisible)
                    view?.showSaveButton()
                else
                    view?.showKeyboard()

                view?.showAlert()
                view?.showSaveProgress()
            }
        }
    }

    /**
     * Unspecified shows the date picker; Located fills in and highlights the location and hides
     * the save button and alert.
     */
    private fun renderLocation(state: LocationState) {
        when (state) {
            LocationState.Unspecified -> {
                view?.showDatePicker()
                view?.hideRetry()
            }

            is LocationState.Located -> {
                view?.setLocation(state.location)
                view?.setLocationHighlighted(state.highlighted)
                view?.hideSaveButton()
                view?.hideAlert()
            }
        }
    }

    /**
     * Unthemed hides the theme picker; Themed sets the theme, its editable flag, and shows
     * attendees.
     */
    private fun renderTheme(state: ThemeState) {
        when (state) {
            ThemeState.Unthemed -> {
                view?.hideThemePicker()
                view?.showDeleteButton()
            }

            is ThemeState.Themed -> {
                view?.setTheme(state.theme)
                view?.setThemeEditable(state.editable)
                view?.showAttendees()
            }
        }
    }

    /**
     * With no hints the delete button is shown; otherwise the hint list goes to the view.
     */
    private fun renderThemeHints(state: HintState) {
        when (state) {
            HintState.NoHints -> view?.showDeleteButton()
            is HintState.Hinted -> view?.showHints(state.hints)
        }
    }
}
