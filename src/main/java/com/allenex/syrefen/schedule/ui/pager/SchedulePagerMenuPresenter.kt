/*
 * Handles toolbar events for the schedule pager. It keeps the attached toolbar and puts the search
 * menu on it when navigation is clicked, and a click on the search item becomes a router call plus
 * an analytics log.
 */
package com.allenex.syrefen.schedule.ui.pager

import android.view.MenuItem
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.ui.common.widget.ToolbarHost
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Listener for navigation and menu clicks.
 */
internal class SchedulePagerMenuPresenter(
    private val router: SchedulePagerRouter
) : ToolbarHost.Listener, KoinComponent {

    private val analytics: Analytics by inject()
    private var toolbar: ToolbarHost? = null

    override fun onAttach(toolbar: ToolbarHost) {
        this.toolbar = toolbar
    }

    override fun onDetach() {
    }

    override fun onNavigationClick() {
        toolbar?.apply { setMenu(R.menu.m_search) }
    }

    /**
     * Returns true only for the search item, which marks the click as handled, and returns false
     * for any other item.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            router.openSearch()
            analytics.logNotificationOpen()
            return true
        }
        return false
    }
}
