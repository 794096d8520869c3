/*
 * Supplies the list adapter with the advertisement row: each holder wraps a new
 * EventsAdvertisementView, and the click action is passed on to the base AdapterModule.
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
internal class AdvertisementAdapterModule(
    clickAction: (AdvertisementItem, Int) -> Unit
) : AdapterModule<ViewHolder<EventsAdvertisementView>, AdvertisementItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<EventsAdvertisementView> {
        val view = EventsAdvertisementView(parent.context)

        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder<EventsAdvertisementView>, item: AdvertisementItem) {
        // Binding is not required for the advertisement
    }

    /**
     * Always true, because AdvertisementItem is a single object, so a diff treats any old and new
     * advertisement entry as the same row.
     */
    override fun areItemsTheSame(oldItem: AdvertisementItem, newItem: AdvertisementItem): Boolean = true

    override fun areContentsTheSame(oldItem: AdvertisementItem, newItem: AdvertisementItem): Boolean =
            oldItem == newItem
}
