/*
 * Presenter contract for the events list: host lifecycle callbacks, retry, showing events and
 * scrolling, and Completables that signal load completion and refreshes.
 */
package com.allenex.syrefen.multievent.ui.list

interface EventsListPresenter {

    fun onAttach()

    fun onEventsEmpty()

    fun onViewCreated()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroyView()

    fun onDetach()

    fun onRetry()

    fun showEvents(events: EventsData)

    fun scrollToPosition(position: Int)

    fun observeLoadCompletion(): io.reactivex.Completable

    fun observeRefreshes(): io.reactivex.Completable
}
