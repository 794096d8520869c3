/*
 * Base for the networking pager tabs, which builds each tab's header view from a title source and
 * a badge source. Both sources default to PagerTab.TabDefaults, and subclasses may override either
 * one. createTabView combines them in a TabBadgePresenter that is bound to the tab and installed
 * through a TabItemView.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout

abstract class NetworkingTab(
        protected val componentId: Long,
        private val type: NetworkingTab.Type
) : PagerTab {

    enum class Type {
        CHATS, MEETINGS
    }

    override fun createTitleSource(context: Context): PagerTab.TitleSource {
        return PagerTab.TabDefaults.defaultTitle(this, context)
    }

    open fun createSourceFactory(context: Context): PagerTab.BadgeSource {
        return PagerTab.TabDefaults.defaultBadge(this, context)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means tabs of different subclasses are never equal, even with
        // the same componentId and type.
        if (javaClass != other?.javaClass) return false

        other as NetworkingTab

        if (componentId != other.componentId) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = componentId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val titleSource = createTitleSource(context)
        val badgeSource = createSourceFactory(context)
        val presenter = TabBadgePresenter(titleSource, badgeSource)
        presenter.bindTab(tab)
        val tabView = TabItemView(context)
        tabView.setPresenter(presenter)
        tab.setCustomView(tabView)
        return tabView
    }
}
