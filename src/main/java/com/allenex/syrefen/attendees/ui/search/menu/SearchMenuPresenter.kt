/*
 * Handles toolbar events for attendee search. It keeps the attached host, puts the search menu on
 * it when navigation is clicked, and notifies the router when the search item is chosen.
 */
package com.allenex.syrefen.attendees.ui.search.menu

import android.view.MenuItem
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeMenus
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesChangeListener
import com.allenex.syrefen.ui.common.widget.ToolbarHost

internal class SearchMenuPresenter(private val router: AttendeesChangeListener) :
    ToolbarHost.Listener {

    private var view: ToolbarHost? = null

    override fun onAttach(view: ToolbarHost) = Unit.also { this.view = view }

    override fun onDetach(): Unit = Unit

    /**
     * Does nothing if no host has been attached yet.
     */
    override fun onNavigationClick() = view?.setMenu(AttendeeMenus.m_search) ?: Unit

    override fun onMenuItemClick(item: MenuItem): Boolean =
        when (item.itemId) {
            // Returns true once the router is notified. Other items return false and are left for
            // other handlers.
            AttendeeIds.search -> router.onAttendeesChanged().let { true }
            else -> false
        }
}
