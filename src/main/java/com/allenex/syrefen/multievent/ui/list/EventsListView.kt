/*
 * Events list view contract: presenter binding, content and event display, refresh, retry, reset
 * and search.
 */
package com.allenex.syrefen.multievent.ui.list

interface EventsListView {

    fun bindPresenter(presenter: EventsListPresenter)

    fun showContent()

    fun showEvent(event: EventsItem)

    fun onRefresh()

    fun onRetry()

    fun showSearch()

    fun reset()

    fun hideSearch()
}
