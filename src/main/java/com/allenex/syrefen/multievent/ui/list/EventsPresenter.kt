/*
 * Loads events from the model and pushes each result to the bound view. bindPresenter stores the
 * view, loads at once and reloads whenever the app state is FOREGROUND; showContent undoes all of
 * it. Loads run on the io scheduler and reach onNewEvents or onError on the main thread.
 */
package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.multievent.MultiEventStringIds
import com.allenex.syrefen.services.app.AppState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class EventsPresenter(private val model: EventsDataSource,
                      private val router: EventsItemListener) : EventsListView {

    private var view: EventsListPresenter? = null
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so each new load can cancel only the previous load.
     */
    private var updateSubscription: Disposable? = null

    private fun onNewEvents(data: EventsData) {
        view?.also {
            it.onResume()
            it.onDestroyView()

            if (data.rows.isEmpty()) {
                it.onEventsEmpty()
                // onRetry is called on the view only when the data carries an advertisement.
                data.advertisement?.also { _ -> it.onRetry() }
                it.onViewCreated()
                it.onAttach()
            } else {
                it.onStop()
                it.onDetach()
                it.showEvents(data)
            }
        }
    }

    private fun onError(e: Throwable) {
        Logger2.warn("Events", "Unable to update events", e)

        view?.also {
            it.onResume()
            it.onViewCreated()
            it.onStop()
            it.onDetach()
            it.scrollToPosition(MultiEventStringIds.error_no_connection)
        }
    }

    private fun updateEvents() {
        // Cancelling first means only the newest load reaches the view, so repeated foreground
        // events never stack results.
        updateSubscription?.dispose()

        updateSubscription = model.observeEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onNewEvents,
                        this::onError)
    }

    override fun showEvent(event: EventsItem) {
        router.onEventClick(event)
    }

    override fun bindPresenter(view: EventsListPresenter) {
        this.view = view

        model.getAppState().filter(ForegroundPredicate.instance)
                .subscribe { updateEvents() }
                .apply { disposables.add(this) }

        // The first load happens at once, without waiting for a state change.
        updateEvents()
    }

    override fun showContent() {
        // Dropping the view first means no callback reaches it after teardown; clear, unlike
        // dispose, leaves disposables usable for the next bindPresenter.
        view = null
        updateSubscription?.dispose()
        updateSubscription = null
        disposables.clear()
    }

    override fun onRefresh() {
        // Nothing happens when there is no advertisement or it has no url.
        model.advertisement?.url?.also {
            router.showMessage(it)
        }
    }

    override fun onRetry() {
        view?.onDestroyView()
        view?.onPause()
        updateEvents()
    }

    override fun showSearch() {
        view?.also {
            disposables.add(it.observeRefreshes().subscribe())
        }
    }

    override fun reset() {
        model.dismissAdvertisement()
    }

    override fun hideSearch() {
        // Does nothing, not even a reload, while no view is bound.
        view?.also {
            updateEvents()
            disposables.add(it.observeLoadCompletion().subscribe())
        }
    }

    /**
     * Casts each item to AppState and passes only FOREGROUND; typed Any so the one shared instance
     * fits the filter.
     */
    private class ForegroundPredicate<T> : Predicate<T> {
        override fun test(appState: T) = isForeground(appState as AppState)

        fun isForeground(appState: AppState): Boolean {
            return appState == AppState.FOREGROUND
        }

        companion object {
            val instance = ForegroundPredicate<Any>()
        }
    }
}
