/*
 * Base for schedule pager tabs. Each tab builds its own custom tab view by pairing a subclass's
 * title source with a badge source in a TabBadgePresenter, and tabs compare equal by their
 * concrete class.
 */
package com.allenex.syrefen.schedule.ui.pager

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout

internal abstract class SchedulePagerTabFactory : PagerTab {

    /**
     * Any two instances of the same subclass are equal whatever their state, and hashCode hashes
     * the class to match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other != null && this::class == other::class)
    }

    override fun hashCode() = this::class.hashCode()

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // Subclasses can override createTabPresenter to replace the default badge.
        val presenter = TabBadgePresenter(createTitleSource(context), createTabPresenter(context))

        presenter.bindTab(tab)

        return TabItemView(context)
                .apply { setPresenter(presenter) }
                .also { tab.setCustomView(it) }
    }

    abstract override fun createTitleSource(context: Context): PagerTab.TitleSource

    open fun createTabPresenter(context: Context): PagerTab.BadgeSource = PagerTab.TabDefaults.defaultBadge(this, context)
}
