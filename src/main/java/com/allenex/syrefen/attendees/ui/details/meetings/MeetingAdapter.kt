/*
 * Adapts MeetingItem2 entries to MeetingReConfirmationView rows, binds the subject, date, location
 * and their changed flags, and passes clicks to clickAction.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class MeetingAdapter(clickAction: (MeetingItem2, Int) -> Unit) :
        AdapterModule<ViewHolder<MeetingReConfirmationView>, MeetingItem2>(clickAction) {

    override fun areContentsTheSame(oldItem: MeetingItem2, newItem: MeetingItem2) = oldItem == newItem

    /**
     * Meetings are matched by meetingId, and because MeetingItem2 is a data class, content
     * equality covers all six fields, so a flip of dateChanged alone still counts as a change.
     */
    override fun areItemsTheSame(oldItem: MeetingItem2, newItem: MeetingItem2) =
            oldItem.meetingId == newItem.meetingId

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(MeetingReConfirmationView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<MeetingReConfirmationView>, item: MeetingItem2) {
        holder.view.setSubject(item.subject)
        holder.view.setDate(item.date)
        holder.view.setDateChanged(item.dateChanged)
        holder.view.setLocation(item.location)
        holder.view.setLocationChanged(item.locationChanged)
    }
}
