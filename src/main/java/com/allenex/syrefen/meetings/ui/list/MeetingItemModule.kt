/*
 * Binds meeting rows for a list adapter and works out which parts of a row changed, so only those
 * parts are rebound. When two items share an id but differ, getChangePayload builds a bit mask
 * from the PAYLOAD constants. The payload-aware bindViewHolder then reads each mask and calls only
 * the matching view setters. The plain bindViewHolder sets every part of the row.
 */
package com.allenex.syrefen.meetings.ui.list

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

class MeetingItemModule(clickAction: (MeetingItem.Meeting, Int) -> Unit) : AdapterModule<ViewHolder<MeetingItemView>, MeetingItem.Meeting>(clickAction) {

    /**
     * Identity is the id alone, so an edited meeting keeps its row and is updated in place.
     */
    override fun areItemsTheSame(oldItem: MeetingItem.Meeting, newItem: MeetingItem.Meeting): Boolean = oldItem.id == newItem.id

    override fun createViewHolder(parent: ViewGroup): ViewHolder<MeetingItemView> {
        return ViewHolder(MeetingItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<MeetingItemView>, item: MeetingItem.Meeting) {
        with(holder.view) {
            bind(item.attendee?.firstName, item.attendee?.lastName, item.attendee?.company, item.attendee?.position, item.status, item.time)
            setStatus(item.status)
            setImage(item.attendee?.image)
            setAuthorized(item.attendee?.isAuthorized ?: false)
            // A row counts as unseen when it has no last-seen date or was last seen before its
            // latest update.
            setUnseen(item.lastSeenDate?.before(item.updatedAt) ?: true)
        }
    }

    override fun bindViewHolder(holder: ViewHolder<MeetingItemView>, item: MeetingItem.Meeting, payloads: List<Any?>) {
        payloads.forEach {
            // Each payload is taken to be the Int mask from getChangePayload, and its bits are
            // tested independently, so one mask can run several setters.
            it as Int
            with(holder.view) {
                if (it and PAYLOAD_PERSONAL == PAYLOAD_PERSONAL) {
                    bind(item.attendee?.firstName, item.attendee?.lastName, item.attendee?.company, item.attendee?.position, item.status, item.time)
                }
                if (it and PAYLOAD_STATUS == PAYLOAD_STATUS) {
                    setStatus(item.status)
                }
                if (it and PAYLOAD_IMAGE == PAYLOAD_IMAGE) {
                    setImage(item.attendee?.image)
                }
                if (it and PAYLOAD_AUTHORIZED == PAYLOAD_AUTHORIZED) {
                    setAuthorized(item.attendee?.isAuthorized ?: false)
                }
                if (it and PAYLOAD_UNSEEN == PAYLOAD_UNSEEN) {
                    setUnseen(item.lastSeenDate?.before(item.updatedAt) ?: true)
                }
            }

        }
    }

    override fun areContentsTheSame(oldItem: MeetingItem.Meeting, newItem: MeetingItem.Meeting): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: MeetingItem.Meeting, newItem: MeetingItem.Meeting): Any? {
        var bitfield = 0
        // Plain assignment works because this is the first bit set. hasChanged also compares
        // status and time because bind takes them, so a status-only change gives 0b0000_0001 or
        // 0b0000_0010 = 3.
        if (hasChanged(oldItem, newItem)) bitfield = PAYLOAD_PERSONAL
        if (oldItem.status != newItem.status) bitfield = bitfield or PAYLOAD_STATUS
        if (oldItem.attendee?.image != newItem.attendee?.image) bitfield = bitfield or PAYLOAD_IMAGE
        if (oldItem.attendee?.isAuthorized != newItem.attendee?.isAuthorized) bitfield = bitfield or PAYLOAD_AUTHORIZED
        // Both dates feed the unseen flag, so a change to either one means it must be evaluated
        // again.
        if (oldItem.lastSeenDate != newItem.lastSeenDate || oldItem.updatedAt != newItem.updatedAt) bitfield = bitfield or PAYLOAD_UNSEEN
        // Returns 0 when none of these fields differ, and the payload bind then touches nothing.
        return bitfield
    }

    private fun hasChanged(oldItem: MeetingItem.Meeting, newItem: MeetingItem.Meeting): Boolean {
        return oldItem.attendee?.firstName != newItem.attendee?.firstName
                || oldItem.attendee?.lastName != newItem.attendee?.lastName
                || oldItem.attendee?.company != newItem.attendee?.company
                || oldItem.attendee?.position != newItem.attendee?.position
                || oldItem.status != newItem.status
                || oldItem.time != newItem.time
    }

    companion object {
        /**
         * Each flag has its own bit, so flags combine with or and are tested with and.
         */
        const val PAYLOAD_PERSONAL = 0b0000_0001
        const val PAYLOAD_STATUS = 0b0000_0010
        const val PAYLOAD_IMAGE = 0b0000_0100
        const val PAYLOAD_AUTHORIZED = 0b0000_1000
        const val PAYLOAD_UNSEEN = 0b0001_0000
    }
}
