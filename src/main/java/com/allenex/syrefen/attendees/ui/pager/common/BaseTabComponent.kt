/*
 * Base for pager tabs that carry a component id and supply their own title source. It builds each
 * tab's custom view by pairing that title with the default badge in a `TabBadgePresenter`. It
 * binds the presenter to the tab and installs a `TabItemView` as the tab's custom view.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout

internal abstract class BaseTabComponent(private val componentId: String) : PagerTab {

    override abstract fun createTitleSource(context: Context): PagerTab.TitleSource

    fun getComponentId(): String = componentId

    /**
     * Equality depends only on runtime class, so two instances of one subclass are equal whatever
     * their `componentId`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return other?.javaClass == javaClass
    }

    override fun hashCode() = componentId.hashCode()

    /**
     * Binds the presenter to the tab before wrapping it in the view. The new view is then
     * installed on the tab and also returned.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View =
            TabBadgePresenter(createTitleSource(context), PagerTab.TabDefaults.defaultBadge(this, context))
                    .apply { bindTab(tab) }
                    .let { presenter -> TabItemView(context).apply { setPresenter(presenter) } }
                    .also { view -> tab.setCustomView(view) }
}
