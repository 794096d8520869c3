package com.allenex.syrefen.ui.networking.toolbar

import android.view.MenuItem
import com.syrefen.pager.PagerTab
import com.syrefen.pager.TabListener
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.ui.common.widget.ToolbarHost
import com.allenex.syrefen.ui.networking.chats.NetworkingChatsTab
import com.allenex.syrefen.ui.networking.meetings.NetworkingMeetingsTab
import io.reactivex.disposables.CompositeDisposable
import ru.dumpkazan.R

class ToolbarPresenter(
    private val router: SearchRouter
) : ToolbarHost.Listener, TabListener {

    private var toolbar: ToolbarHost? = null
    private var searchType: AttendeesSearch.Type? = null
    private val disposables = CompositeDisposable()

    override fun onTabUnselected(tab: PagerTab) {
        super.onTabUnselected(tab)
    }

    /**
     * The search type follows the selected tab. A tab that is neither chats nor meetings falls
     * back to the plain attendee search.
     */
    override fun onTabSelected(tab: PagerTab) {
        searchType = when (tab) {
            is NetworkingChatsTab -> AttendeesSearch.Type.CHAT_ATTENDEE
            is NetworkingMeetingsTab -> AttendeesSearch.Type.MEETING_ATTENDEE
            else -> AttendeesSearch.Type.ATTENDEE
        }
    }

    override fun onTabReselected(tab: PagerTab) {
    }

    override fun onNavigationClick() {
    }

    /**
     * Returning true marks the add item as handled. Before any tab has been selected, searchType
     * is null and no search opens.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add -> {
                searchType?.let { router.openSearch(it) }

                true
            }
            else -> {
                false
            }
        }
    }

    override fun onDetach() {
        disposables.clear()
    }

    /**
     * The networking menu is set once a toolbar is attached.
     */
    override fun onAttach(toolbar: ToolbarHost) {
        this.toolbar = toolbar
        toolbar.setMenu(R.menu.m_networking)
    }
}
