package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.ui.menu.items.MenuItem
import com.minyushov.adapter.AdapterItem

/**
 * The screen with a list of application features.
 */
interface MenuScreen {
    fun showToolbar()

    fun hideToolbar()

    /**
     * spanCount is the number of items, which drives the grid size, not a column count.
     */
    fun showItems(items: List<AdapterItem>, spanCount: Int)

    /**
     * Assigning null keeps the current selection.
     */
    var selectedItem: MenuItem?
}
