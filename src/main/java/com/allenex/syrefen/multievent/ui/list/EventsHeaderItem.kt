/*
 * A sticky header list item titled by a string resource.
 */
package com.allenex.syrefen.multievent.ui.list

import androidx.annotation.StringRes
import com.allenex.syrefen.ui.common.adapter.sticky.StickyHeaderItem

/**
 * List item adapter item
 */
internal data class EventsHeaderItem(@StringRes val title: Int): StickyHeaderItem {

    /**
     * Int.hashCode returns the value itself, so the id equals the resource id.
     */
    private val itemId: Long = title.hashCode().toLong()

    override fun getItemId(): Long = itemId
}
