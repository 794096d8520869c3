/*
 * Supplies empty unselected and reselected handlers, so subclasses only implement onTabSelected.
 */
package com.allenex.syrefen.ui.common.widget

import com.google.android.material.tabs.TabLayout

abstract class SimpleOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
