/*
 * Adapter module that shows each LocationListItem.Location in a LocationItemView, matching rows by
 * id and comparing name and isSelected. getChangePayload turns those two fields into a bitmask;
 * the payload bind updates only the parts whose bit is set, while a full bind sets both.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.view.ViewGroup
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class LocationItemModule(
        clickAction: (LocationListItem.Location, Int) -> Unit
) : AdapterModule<ViewHolder<LocationItemView>, LocationListItem.Location>(
        clickAction
) {

    override fun areItemsTheSame(oldItem: LocationListItem.Location, newItem: LocationListItem.Location) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: LocationListItem.Location, newItem: LocationListItem.Location) = oldItem.name == newItem.name
            && oldItem.isSelected == newItem.isSelected

    // Payload flags: 1 = name changed, 2 = selection changed
    override fun getChangePayload(oldItem: LocationListItem.Location, newItem: LocationListItem.Location) = when {
        oldItem.name != newItem.name -> 1
        else -> 0
    }.or(
        when {
            oldItem.isSelected != newItem.isSelected -> 2
            else -> 0
        }
    )

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(
            LocationItemView(parent.context)
    )

    override fun bindViewHolder(holder: ViewHolder<LocationItemView>, item: LocationListItem.Location) {
        holder.view.setName(item.name)
        holder.view.isSelected = item.isSelected
    }

    override fun bindViewHolder(holder: ViewHolder<LocationItemView>, item: LocationListItem.Location, payloads: List<Any?>) {
        payloads.forEach {
            // Several payloads can be queued for one row, and each is applied in turn; for
            // example, flags 3 from a rename plus a selection change run both branches below.
            // Non-Int payloads fail the cast.
            val flags = it as Int

            if (flags and 1 == 1) {
                holder.view.setName(item.name)
            }

            if (flags and 2 == 2) {
                holder.view.isSelected = item.isSelected
            }
        }
    }
}
