/*
 * Presenter contract for the filter bar: bind to a view, unbind, and handle clicks.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

internal interface FilterPresenter {
    fun attachView(view: FilterView)

    fun detachView()

    fun onFilterClicked()
}
