/*
 * Navigation hook that FilterPresenterImpl calls when the filter is clicked.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

interface FilterRouter {
    fun openFilters()
}
