/*
 * Info page of the details pager: supplies a fixed title from resources, a badged tab view, and a
 * new SessionInfoView with its own SessionInfoModel each time content is created.
 */
package com.allenex.syrefen.schedule.ui.details.info

import android.content.Context
import android.view.View
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.details.SessionDetailsTab
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView

/**
 * Info tab of the session details screen.
 */
class SessionInfoItem(
        private val eventId: Long,
        private val sessionId: Long,
        private val navigator: InfoNavigator
) : SessionDetailsTab(Type.INFO) {

    override fun createTitleSource(context: Context) = StaticTitleSource(context.getString(R.string.common_info))

    /**
     * The badge presenter is bound to the tab before the view becomes the tab's custom view.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View = TabItemView(context).also {
        it.setPresenter(TabBadgePresenter(createTitleSource(context), createBadge(context)).apply { bindTab(tab) })
        tab.customView = it
    }

    override fun createView(context: Context): View =
            SessionInfoView(context, eventId, SessionInfoModel(context, sessionId, eventId), navigator)

    // Tabs of a session are told apart by their type (the pager keeps the shown one across updates).
    override fun equals(other: Any?) = other is SessionInfoItem && other.eventId == eventId && other.sessionId == sessionId

    /**
     * Hashes only sessionId, which stays consistent with equals because equal items share it; the
     * navigator plays no part in equality.
     */
    override fun hashCode() = sessionId.hashCode()
}
