/*
 * Rendering commands the presenter issues: action state, empty message, selected count, and list
 * visibility and contents.
 */
package com.allenex.syrefen.schedule.ui.filters

import com.minyushov.adapter.AdapterItem

interface TagsView {
    fun showActionEnabled()

    fun showActionDisabled()

    fun showEmptyMessage()

    fun hideSelectedCount()

    fun showSelectedCount(value: Int)

    fun showTagList()

    fun hideTagList()

    fun showItems(items: List<AdapterItem>)
}
