/*
 * Adapts location items to location rows. It creates a view per holder, binds the location name,
 * and passes click handling to the base module through clickAction.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * @param clickAction A function that is called when the item is clicked.
 */
internal class LocationModule(
        clickAction: ((LocationItem, Int) -> Unit)
) : AdapterModule<ViewHolder<LocationItemView>, LocationItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<LocationItemView> {
        return ViewHolder(LocationItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<LocationItemView>, item: LocationItem) {
        holder.view.setTitle(item.location.name)
    }

    /**
     * Contents match only when the whole wrapped location is equal, through data class equality.
     */
    override fun areContentsTheSame(oldItem: LocationItem, newItem: LocationItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Two items are the same row when their locations share a serverId, even if other fields
     * changed.
     */
    override fun areItemsTheSame(oldItem: LocationItem, newItem: LocationItem): Boolean {
        return oldItem.location.serverId == newItem.location.serverId
    }
}
