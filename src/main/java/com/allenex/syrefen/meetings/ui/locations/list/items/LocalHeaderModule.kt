/*
 * Adapter module for the LocationListItem.HeaderLocal row, shown as a LocalHeaderView whose edit
 * button follows the item's isEmpty flag. A full bind and a payload bind apply the same step: when
 * the item is empty they hide the button and drop its click listener, otherwise they show it and
 * wire it to editClickAction. getChangePayload reports an isEmpty change as flag 1, which lets the
 * partial bind redo only that step instead of a full rebind.
 */
package com.allenex.syrefen.meetings.ui.locations.list.items

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.meetings.ui.locations.list.LocationListItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class LocalHeaderModule(
    private val editClickAction: () -> Unit
) : AdapterModule<ViewHolder<LocalHeaderView>, LocationListItem.HeaderLocal>() {

    override fun areContentsTheSame(oldItem: LocationListItem.HeaderLocal, newItem: LocationListItem.HeaderLocal) =
        oldItem.isEmpty == newItem.isEmpty

    /**
     * Any old and new HeaderLocal match as the same row, so an isEmpty change arrives as a content
     * update on that row rather than as a remove and an insert.
     */
    override fun areItemsTheSame(oldItem: LocationListItem.HeaderLocal, newItem: LocationListItem.HeaderLocal) = true

    // Payload flag 1: the "empty" state changed
    override fun getChangePayload(oldItem: LocationListItem.HeaderLocal, newItem: LocationListItem.HeaderLocal) = when {
        oldItem.isEmpty != newItem.isEmpty -> 1
        else -> 0
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder<LocalHeaderView> {
        val view = LocalHeaderView(parent.context)
        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder<LocalHeaderView>, item: LocationListItem.HeaderLocal) {
        holder.view.setEmpty(item.isEmpty)
        if (item.isEmpty) {
            holder.view.findViewById<TextView>(ViewIds.meetingsLocationHeaderEditButton)?.setOnClickListener(null)
        } else {
            holder.view.findViewById<TextView>(ViewIds.meetingsLocationHeaderEditButton)
                ?.setOnClickListener { editClickAction() }
        }
    }

    override fun bindViewHolder(holder: ViewHolder<LocalHeaderView>,
        item: LocationListItem.HeaderLocal,
        payloads: List<Any?>
    ) {
        payloads.forEach {
            // Payloads must be the Int flags from getChangePayload; any other type fails this
            // cast, and a payload of 0 changes nothing.
            val flags = it as Int
            if (flags and 1 == 1) {
                holder.view.setEmpty(item.isEmpty)
                if (item.isEmpty) {
                    holder.view.findViewById<TextView>(ViewIds.meetingsLocationHeaderEditButton)
                        ?.setOnClickListener(null)
                } else {
                    holder.view.findViewById<TextView>(ViewIds.meetingsLocationHeaderEditButton)
                        ?.setOnClickListener { editClickAction() }
                }
            }
        }
    }
}
