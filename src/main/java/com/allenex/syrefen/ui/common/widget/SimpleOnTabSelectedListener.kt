package com.allenex.syrefen.ui.common.widget

import com.google.android.material.tabs.TabLayout

/**
 * Base class with empty overrides, so subclasses override only the callbacks they need.
 */
open class SimpleOnTabSelectedListener : TabLayout.e {
    override fun a(tab: TabLayout.Tab) {}

    override fun c(tab: TabLayout.Tab) {}
}
