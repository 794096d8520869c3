/*
 * Adapter module that builds an AttendeeFieldView for each AttendeeFieldItem and copies its title
 * and value into it on every bind.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class AttendeeFieldAdapterModule : AdapterModule<ViewHolder<AttendeeFieldView>, AttendeeFieldItem>() {

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(AttendeeFieldView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<AttendeeFieldView>, item: AttendeeFieldItem) {
        with(holder.view) {
            setTitle(item.title)
            setValue(item.value)
        }
    }

    override fun areContentsTheSame(oldItem: AttendeeFieldItem, newItem: AttendeeFieldItem) = oldItem == newItem

    /**
     * Rows match by id, so a field whose title or value changes is redrawn in place rather than
     * removed and re-added.
     */
    override fun areItemsTheSame(oldItem: AttendeeFieldItem, newItem: AttendeeFieldItem) = oldItem.id == newItem.id
}
