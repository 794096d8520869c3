/*
 * Binds LocationItem rows to LocationView, writing the name and the selected flag on every bind.
 * Rows match by serverId, so a renamed location keeps its row; data-class equality over id, name
 * and selection decides whether it is rebound.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class LocationAdapter(clickAction: (LocationItem, Int) -> Unit)
    : AdapterModule<ViewHolder<LocationView>, LocationItem>(clickAction) {

    override fun areItemsTheSame(oldItem: LocationItem, newItem: LocationItem) = oldItem.serverId == newItem.serverId

    override fun createViewHolder(parent: ViewGroup) = parent.context.let { LocationView(it) }.let { ViewHolder(it) }

    override fun bindViewHolder(holder: ViewHolder<LocationView>, item: LocationItem) {
        holder.view
                .also { it.setLocationName(item.name) }
                .also { it.isSelected = item.isSelected }
    }

    override fun areContentsTheSame(oldItem: LocationItem, newItem: LocationItem) = oldItem == newItem
}
