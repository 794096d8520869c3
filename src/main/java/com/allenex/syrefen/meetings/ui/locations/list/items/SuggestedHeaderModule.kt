/*
 * Adapter module that renders each LocationListItem.EmptyItem as a static row inflated from the
 * meetings_locations_header_suggested layout. No item data reaches the view, so binding is a no-op
 * and any old and new EmptyItem count as the same, unchanged row.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class SuggestedHeaderModule : AdapterModule<ViewHolder<View>, LocationListItem.EmptyItem>() {

    override fun areItemsTheSame(oldItem: LocationListItem.EmptyItem, newItem: LocationListItem.EmptyItem) = true
    override fun areContentsTheSame(oldItem: LocationListItem.EmptyItem, newItem: LocationListItem.EmptyItem) = true

    override fun createViewHolder(parent: ViewGroup): ViewHolder<View> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(LayoutIds.meetings_locations_header_suggested, parent, false)
        return ViewHolder(view)
    }

    /**
     * There is nothing to bind, because the layout's content is fixed at inflation.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: LocationListItem.EmptyItem) = Unit
}
