package com.allenex.syrefen.multievent.ui.list

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.d

/**
 * List item adapter module
 *
 * @param clickAction click action
 */
internal class EventsAdapterModule(clickAction: (EventsItem, Int) -> Unit)
    : AdapterModule<d<EventsItemView>, EventsItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): d<EventsItemView> {
        val view = EventsItemView(parent.context)

        return d(view)
    }

    override fun bindViewHolder(holder: d<EventsItemView>, item: EventsItem) {
        holder.B().setEvent(item)
    }

    /**
     * Items are the same entry when their ids match, even if other fields changed.
     */
    override fun areItemsTheSame(oldItem: EventsItem, newItem: EventsItem): Boolean = oldItem.id == newItem.id

    /**
     * Data class equality compares every field, so any change rebinds the row.
     */
    override fun areContentsTheSame(oldItem: EventsItem, newItem: EventsItem): Boolean =
            oldItem == newItem
}
