/*
 * Supplies the list adapter with event rows: each holder wraps a new EventsItemView, and binding
 * hands the whole EventsItem to that view's setEvent.
 */
package com.allenex.syrefen.multievent.ui.list

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * List item adapter module
 *
 * @param clickAction click action
 */
internal class EventsAdapterModule(clickAction: (EventsItem, Int) -> Unit)
    : AdapterModule<ViewHolder<EventsItemView>, EventsItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<EventsItemView> {
        val view = EventsItemView(parent.context)

        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder<EventsItemView>, item: EventsItem) {
        holder.view.setEvent(item)
    }

    /**
     * Rows match by id alone, so an event whose other fields change counts as the same row, and
     * the data-class equality below detects the new contents.
     */
    override fun areItemsTheSame(oldItem: EventsItem, newItem: EventsItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: EventsItem, newItem: EventsItem): Boolean =
            oldItem == newItem
}
