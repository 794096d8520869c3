package com.allenex.syrefen.schedule.ui.pager.sessions.filter

/**
 * Navigation target for the filter button.
 */
internal interface FilterRouter {
    fun openFilters()
}
