/*
 * Adapter module that renders each LocationListItem.ProgressItem as a static row inflated from the
 * meetings_locations_add_item_view layout; the item carries no data into the view, so binding does
 * nothing and the diff callbacks treat every old and new item as one unchanged entry.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class AddLocationModule(
    clickAction: (LocationListItem.ProgressItem, Int) -> Unit
) : AdapterModule<ViewHolder<View>, LocationListItem.ProgressItem>(clickAction) {

    override fun areItemsTheSame(oldItem: LocationListItem.ProgressItem, newItem: LocationListItem.ProgressItem) = true
    override fun areContentsTheSame(oldItem: LocationListItem.ProgressItem, newItem: LocationListItem.ProgressItem) = true

    override fun createViewHolder(parent: ViewGroup): ViewHolder<View> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(LayoutIds.meetings_locations_add_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row shows none of the item's fields, so there is nothing to bind.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: LocationListItem.ProgressItem) = Unit
}
