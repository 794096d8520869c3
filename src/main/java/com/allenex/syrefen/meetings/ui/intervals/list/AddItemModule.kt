/*
 * Renders the list's add entry as one TextView inflated from a layout and passes the click
 * callback to the base module; binding sets nothing, so the row's content comes from the layout
 * alone.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ui.intervals.items.AddItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

typealias OnItemClick = (item: AddItem, position: Int) -> Unit

internal class AddItemModule(itemClick: OnItemClick) : AdapterModule<ViewHolder<TextView>, AddItem>(itemClick) {

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(
                    LayoutIds.meetings_intervals_settings_add_item_view, parent, false
            ) as TextView)

    override fun bindViewHolder(holder: ViewHolder<TextView>, item: AddItem) {}

    /**
     * Any two add items count as the same item with the same contents, so diffing never rebinds
     * this row.
     */
    override fun areItemsTheSame(oldItem: AddItem, newItem: AddItem) = true

    override fun areContentsTheSame(oldItem: AddItem, newItem: AddItem) = true
}
