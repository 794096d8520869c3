/*
 * Adapts speaker items to shared attendee rows, with the favorite control hidden. Binding copies
 * the name, company, position, meeting status, photo and authorization flag into the row.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import com.allenex.syrefen.ui.common.widget.AttendeeItemView
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * @param clickAction A function that is called when the item is clicked.
 */
internal class SpeakerModule(
        clickAction: ((SpeakerItem, Int) -> Unit)
) : AdapterModule<ViewHolder<AttendeeItemView>, SpeakerItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<AttendeeItemView> {
        // The favorite control is turned off once, when the view is created, rather than on each
        // bind.
        return ViewHolder(AttendeeItemView(parent.context).apply {
            setFavoriteVisible(false)
        })
    }

    override fun bindViewHolder(holder: ViewHolder<AttendeeItemView>, item: SpeakerItem) {
        with(holder.view) {
            // A null meeting status on the item passes null here, rather than a status value.
            bind(
                    item.speaker.firstName,
                    item.speaker.lastName,
                    item.speaker.company,
                    item.speaker.position,
                    item.meetingStatus?.meetingStatus
            )
            setPhoto(item.speaker.thumbnail)
            setAuthorized(item.speaker.isAuthorized)
        }
    }

    /**
     * A change in either the speaker or the meeting status counts as a content change.
     */
    override fun areContentsTheSame(oldItem: SpeakerItem, newItem: SpeakerItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Rows are matched by the speaker's attendeeId, so a new meeting status updates the same row.
     */
    override fun areItemsTheSame(oldItem: SpeakerItem, newItem: SpeakerItem): Boolean {
        return oldItem.speaker.attendeeId == newItem.speaker.attendeeId
    }
}
