/*
 * Adapts a list of AttendeeItem entries to AttendeeConfirmationView rows and passes row clicks to
 * the supplied clickAction through AdapterModule.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class AttendeeConfirmationAdapter(clickAction: (AttendeeItem, Int) -> Unit) :
    AdapterModule<ViewHolder<AttendeeConfirmationView>, AttendeeItem>(clickAction) {

    override fun areContentsTheSame(oldItem: AttendeeItem, newItem: AttendeeItem): Boolean = oldItem == newItem

    /**
     * Two rows count as the same entry when their ids match, while the equality check above
     * decides whether a matched row's content changed.
     */
    override fun areItemsTheSame(oldItem: AttendeeItem, newItem: AttendeeItem): Boolean = oldItem.id == newItem.id

    override fun createViewHolder(parent: ViewGroup) =
        ViewHolder(AttendeeConfirmationView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<AttendeeConfirmationView>, item: AttendeeItem) {
        holder.view.setSubject(item.subject)
        holder.view.setAttendeeName(item.attendeeName)
        holder.view.setAttendeeImage(item.attendeeImage)
    }
}
