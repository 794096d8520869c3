/*
 * Adapter module for session rows. It creates an AttendeeSessionView, fills in the title, subtitle
 * and tags, and passes the click callback, which takes the item and an Int, on to AdapterModule.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class AttendeeSessionAdapterModule(clickAction: (AttendeeSessionItem, Int) -> Unit) :
    AdapterModule<ViewHolder<AttendeeSessionView>, AttendeeSessionItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(AttendeeSessionView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<AttendeeSessionView>, item: AttendeeSessionItem) {
        with(holder.view) {
            setTitle(item.title)
            setSubtitle(item.subtitle)
            setTags(item.tags)
        }
    }

    override fun areContentsTheSame(oldItem: AttendeeSessionItem, newItem: AttendeeSessionItem) = oldItem == newItem

    /**
     * Rows match by serverId, so a session whose text or tags change is updated in place rather
     * than removed and re-added.
     */
    override fun areItemsTheSame(oldItem: AttendeeSessionItem, newItem: AttendeeSessionItem) = oldItem.serverId == newItem.serverId
}
