/*
 * Connects an interval-selection model to its view. Every model stream runs on the io scheduler,
 * is observed on the Android main thread, and is kept in one CompositeDisposable. attachView
 * stores the view, subscribes to state and loads the intervals. onStart disposes the subscriptions
 * and drops the view, while onStop reloads the intervals. When selectInterval or remove completes,
 * the router closes the screen.
 */
package com.allenex.syrefen.meetings.ui.interval

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

class IntervalSelectionPresenterImpl(
    private val model: IntervalSelectionModel,
    private val router: IntervalSelectionNavigator
) : IntervalSelectionPresenter {

    private var view: IntervalSelectionView? = null
    /**
     * Holds every subscription made here. clear() disposes them but leaves the container usable
     * for later attachView calls.
     */
    private val disposables = CompositeDisposable()

    override fun onStart() {
        disposables.clear()
        view = null
    }

    override fun onStop() {
        loadIntervals()
    }

    override fun attachView(view: IntervalSelectionView) {
        this.view = view
        // State updates are rendered through the nullable view, so any that arrive after onStart
        // has dropped it are ignored.
        disposables.add(model.getState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { renderState(it) }))
        loadIntervals()
    }

    override fun selectRange(selectedStart: Date, selectedEnd: Date) {
        model.trackCancel()
        disposables.add(model.selectInterval(selectedStart, selectedEnd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { router.close() }))
    }

    override fun selectDay(selectedStart: Date, selectedEnd: Date) {
        // Equal timestamps, such as 10:00 to 10:00, disable saving. Any other pair enables it,
        // including an end before the start.
        if (selectedStart.time == selectedEnd.time) view?.setSaveButtonEnabled(false)
        else view?.setSaveButtonEnabled(true)
    }

    override fun onSaveClick() {
        model.trackSave()
        disposables.add(model.remove()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { router.close() }))
    }

    private fun loadIntervals() {
        disposables.add(model.loadInterval()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { renderIntervals(it) }, PrintStackTraceConsumer))
    }

    private fun renderState(state: MeetingsIntervalSelection.State) {
        when (state) {
            MeetingsIntervalSelection.State.SUCCESS -> view?.hideContent()
            MeetingsIntervalSelection.State.LOADING -> view?.showContent()
            MeetingsIntervalSelection.State.ERROR -> view?.showError()
        }
    }

    private fun renderIntervals(interval: Interval) {
        // An empty list leaves the view untouched. Otherwise the first item sets the day title.
        if (interval.items.isEmpty()) return

        view?.setDay(interval.items[0])

        val start = interval.selectedStart
        val end = interval.selectedEnd
        // With both bounds set, the picker is preselected and the toolbar menu is inflated.
        // Otherwise plain items are shown and the menu is cleared.
        if (start != null && end != null) {
            view?.showInterval(interval.items, start, end)
            view?.showLoading()
        } else {
            view?.setInterval(interval.items)
            view?.hideLoading()
        }
    }

    private object PrintStackTraceConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }
}
