/*
 * Adapter module for clickable social rows. Each AttendeeSocialFieldItem gets an
 * AttendeeSocialFieldView showing title, value and icon, and taps go through the click callback
 * handed to AdapterModule.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class AttendeeSocialFieldAdapterModule(clickAction: (AttendeeSocialFieldItem, Int) -> Unit) :
    AdapterModule<ViewHolder<AttendeeSocialFieldView>, AttendeeSocialFieldItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(AttendeeSocialFieldView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<AttendeeSocialFieldView>, item: AttendeeSocialFieldItem) {
        with(holder.view) {
            setTitle(item.title)
            setValue(item.value)
            // The icon is set on every bind, so a recycled view never keeps the previous item's
            // drawable.
            setIcon(item.icon)
        }
    }

    override fun areContentsTheSame(oldItem: AttendeeSocialFieldItem, newItem: AttendeeSocialFieldItem) = oldItem == newItem

    override fun areItemsTheSame(oldItem: AttendeeSocialFieldItem, newItem: AttendeeSocialFieldItem) = oldItem.id == newItem.id
}
