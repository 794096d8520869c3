/*
 * Polls page of the details pager: its title comes from SessionPollsTabTitle for the event, its
 * tab view is badged, and each content view gets a new presenter and model for this session.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import android.content.Context
import android.view.View
import com.allenex.syrefen.schedule.ui.details.SessionDetailsTab
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView

/**
 * Polls tab of the session details screen: the polls of one session.
 */
class SessionPollsItem(
        private val eventId: Long,
        private val sessionId: Long,
        private val navigator: PollsNavigator
) : SessionDetailsTab(Type.POLLS) {

    override fun createTitleSource(context: Context) = SessionPollsTabTitle(context, eventId)

    /**
     * The badge presenter is bound to the tab before the view becomes the tab's custom view.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View = TabItemView(context).also {
        it.setPresenter(TabBadgePresenter(createTitleSource(context), createBadge(context)).apply { bindTab(tab) })
        tab.customView = it
    }

    override fun createView(context: Context): View = SessionPollsView(context).apply {
        presenter = SessionPollsPresenter(SessionPollsModel(eventId, sessionId), navigator)
    }

    // Tabs of a session are told apart by their type (the pager keeps the shown one across updates).
    override fun equals(other: Any?) = other is SessionPollsItem && other.eventId == eventId && other.sessionId == sessionId

    /**
     * Hashes only sessionId, which is consistent with equals; equals also compares the class and
     * eventId, but not the navigator.
     */
    override fun hashCode() = sessionId.hashCode()
}
