/*
 * Replaces all tabs with new ones built from the list. Each tab gets a custom view unless it
 * already has one, and the tab at selectedPosition is selected.
 */
package com.syrefen.pager

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.setTabs(tabs: List<PagerTab>, selectedPosition: Int) {
    removeAllTabs()

    for (i in 0 until tabs.size) {
        val tab = newTab()
        val view = tab.customView ?: tabs[i].createTabView(context, tab)

        addTab(tab)

        (view.parent as ViewGroup).clipChildren = false

        if (i == selectedPosition) tab.select()
    }
}
