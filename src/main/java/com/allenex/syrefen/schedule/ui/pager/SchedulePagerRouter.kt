package com.allenex.syrefen.schedule.ui.pager

import com.syrefen.pager.PagerRouter

/**
 * Schedule pager view router.
 */
interface SchedulePagerRouter : PagerRouter {

    /**
     * Called by pressing to search icon.
     */
    fun openSearch()
}
