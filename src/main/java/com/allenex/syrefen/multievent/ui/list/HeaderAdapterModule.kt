/*
 * Adapter module for the sticky section headers: each holder wraps a text view styled with the
 * events sticky-header theme, and binding sets the header item's string resource.
 */
package com.allenex.syrefen.multievent.ui.list

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.multievent.MultiEventStyles
import com.allenex.syrefen.ui.common.adapter.sticky.StickyHeaderModule
import com.allenex.syrefen.ui.common.adapter.sticky.createStickyHeaderView
import ui.holder.ViewHolder

/**
 * List item adapter module
 */
internal class HeaderAdapterModule : StickyHeaderModule<EventsHeaderItem, TextView>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TextView> {
        return ViewHolder(createStickyHeaderView(parent, MultiEventStyles.Theme_Syrefen_StickyHeader_Events))
    }

    override fun bindViewHolder(holder: ViewHolder<TextView>, position: Int) {
        // When getItem finds no item at the position, nothing is bound and the view keeps its
        // earlier text.
        getItem(position)?.also { item ->
            holder.view.setText(item.title)
        }
    }
}
