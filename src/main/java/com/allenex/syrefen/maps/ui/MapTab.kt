/*
 * Base pager tab for one map, identified by map id, component id and a GLOBAL or INDOOR type.
 * createTabView passes the title source and the badge source into a TabBadgePresenter, binds that
 * presenter to the TabLayout tab and installs a TabItemView as the tab's custom view. Subclasses
 * can override createPresenter to supply a different badge. Equality uses all three constructor
 * fields, so separate instances of the same tab compare equal.
 */
package com.allenex.syrefen.maps.ui

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import com.google.android.material.tabs.TabLayout

abstract class MapTab(
    val mapId: Long,
    private val componentId: String,
    private val type: Type
) : PagerTab {

    override fun createTitleSource(context: Context): PagerTab.TitleSource {
        return PagerTab.TabDefaults.defaultTitle(this, context)
    }

    open fun createPresenter(context: Context): PagerTab.BadgeSource {
        return PagerTab.TabDefaults.defaultBadge(this, context)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so two different subclasses with identical fields are not
        // equal.
        if (javaClass != other?.javaClass) return false

        other as MapTab

        if (mapId != other.mapId) return false
        if (componentId != other.componentId) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mapId.hashCode()
        result = 31 * result + componentId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val tabBadgePresenter =
            TabBadgePresenter(createTitleSource(context), createPresenter(context))
        tabBadgePresenter.bindTab(tab)

        val view = TabItemView(context)
        view.setPresenter(tabBadgePresenter)

        tab.setCustomView(view)
        return view
    }

    enum class Type {
        GLOBAL,
        INDOOR
    }
}
