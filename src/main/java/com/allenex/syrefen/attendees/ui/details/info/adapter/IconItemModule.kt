/*
 * Binds IconItem rows into AttendeeFieldGroupView holders. A row's identity is its id alone, and
 * its contents are compared with IconItem.equals, so an entry with the same id but a new title or
 * icon counts as the same row with changed contents.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class IconItemModule : AdapterModule<ViewHolder<AttendeeFieldGroupView>, IconItem>()
{
    override fun createViewHolder(parent: ViewGroup): ViewHolder<AttendeeFieldGroupView> {
        return ViewHolder(AttendeeFieldGroupView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<AttendeeFieldGroupView>, item: IconItem) {
        holder.view.apply {
            setTitle(item.title)
            setIcon(item.icon)
        }
    }

    override fun areItemsTheSame(oldItem: IconItem, newItem: IconItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: IconItem, newItem: IconItem): Boolean {
        return oldItem == newItem
    }
}
