/*
 * attachView subscribes to the model's state, days and items streams on the main thread, then
 * binds and loads; detachView undoes all of it. Confirming runs a chain of checks: whether times
 * were configured before, whether the intervals are too small, and whether copying to all days
 * applies. Each step may wait on a dialog answer that calls back into the chain. All subscriptions
 * share one CompositeDisposable, so detaching also drops pending checks and saves.
 */
package com.allenex.syrefen.meetings.ui.intervals

import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings.State
import com.allenex.syrefen.meetings.ui.intervals.items.DayItem
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Shows the days and intervals of the model while a view is attached; saving checks first whether
 * the intervals are too small, then offers to copy the first day's intervals to every day.
 */
internal class MeetingsIntervalsSettingsPresenter(
    private val model: MeetingsIntervalsSettings.Model,
    private val router: IntervalsSettingsRouter
) : IntervalsPresenter {

    /**
     * Null while detached; render and the dialog calls check it before use.
     */
    private var view: IntervalsView? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: IntervalsView) {
        this.view = view
        // onStart runs before the subscriptions, and bind and load run after them, so anything
        // load pushes finds a subscriber.
        model.onStart()

        model.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) }
            .addTo(disposables)

        model.days
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { days ->
                view.setDays(days)
                // Scrolls to the position of the selected DayItem; the -1 returned when none is
                // selected is filtered out. This uses the view passed in, not the field.
                days.indexOfFirst { it is DayItem && it.isSelected }.takeIf { it >= 0 }?.let(view::scrollToDay)
            }
            .addTo(disposables)

        model.items
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.setIntervalsContent(it) }
            .addTo(disposables)

        model.bind()
        model.load()
    }

    override fun detachView() {
        // clear rather than dispose keeps the composite reusable for the next attachView.
        disposables.clear()
        model.clear()
        model.onStop()
        view = null
    }

    override fun onBackClicked() {
        // The model's isEnabled decides whether leaving asks first through the discard dialog.
        if (model.isEnabled) view?.showDiscardDialog() else router.close()
    }

    override fun onDiscardConfirmed() = router.close()

    override fun onRetryClicked() = model.load()

    override fun onDayClicked(item: DayItem) = model.selectedDay(item)

    /**
     * Null start and end ask the router for a new interval on the selected day.
     */
    override fun onAddIntervalClicked() = router.openInterval(model.selectedDayId, null, null)

    /**
     * The item's id() is its day id.
     */
    override fun onIntervalClicked(item: IntervalItem) = router.openInterval(item.id(), item.start(), item.end())

    /** Nothing to save when the times were set before and nothing changed. */
    override fun onConfirmClicked() {
        // configured && !isEnabled leaves without saving. Otherwise a mostly busy setup first asks
        // about too small intervals, and a yes continues in onTooSmallIntervalsConfirmed. A failed
        // check shows the network error dialog.
        model.isTimeSettingsConfigured
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ configured ->
                when {
                    configured && !model.isEnabled -> router.navigateToParent()
                    model.isMostlyBusy -> view?.showIntervalsTooSmallDialog()
                    else -> offerApplyToAll()
                }
            }, { view?.showNetworkErrorDialog() })
            .addTo(disposables)
    }

    override fun onTooSmallIntervalsConfirmed() = offerApplyToAll()

    /**
     * The copy completes before saveIntervals starts, so the saved data includes the copied
     * intervals.
     */
    override fun onApplyToAllConfirmed() = save(model.copySelectedIntervals())

    /**
     * Declining saves the intervals as they are.
     */
    override fun onApplyToAllDeclined() = save(Completable.complete())

    private fun offerApplyToAll() {
        // When isMeetingTimeConfigured is false, no dialog is shown and the intervals are saved
        // directly.
        model.isMeetingTimeConfigured
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applicable ->
                if (applicable) view?.showApplyToAllDialog() else save(Completable.complete())
            }, { view?.showNetworkErrorDialog() })
            .addTo(disposables)
    }

    private fun save(before: Completable) {
        // Navigates to the parent only when both steps complete; a failure leaves the screen open.
        before.andThen(model.saveIntervals())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.navigateToParent() }, { })
            .addTo(disposables)
    }

    private fun render(state: State) {
        // State that arrives while no view is attached is ignored.
        val view = view ?: return
        when (state) {
            State.Loading -> view.showLoading()
            State.Success -> {
                view.hideLoading()
                view.animateDaysAndHeader()
                view.showIntervals()
            }
            State.Empty -> {
                view.hideContent()
                view.showPlaceholder()
            }
            // Error.Api maps to the server error and Error.Unknown to the no-connection error.
            State.Error.Api -> view.showServerError()
            State.Error.Unknown -> view.showNoConnectionError()
            // A save error shows as a dialog over the content rather than as a full error state.
            State.Error.Save -> {
                view.hideLoading()
                view.showNetworkErrorDialog()
            }
        }
    }
}
