package com.allenex.syrefen.attendees.ui.details.meetings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.options.Option
import com.allenex.syrefen.ui.common.options.OptionsMenuPresenter
import com.allenex.syrefen.ui.common.options.OptionsModel
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * Adapter items for waiting for confirmation meetings.
 */
internal abstract class AttendeeMeetingItemWaitConfirmationModule(recyclerView: RecyclerView) :
        AdapterModule<ViewHolder<MeetingWaitConfirmationView>, MeetingItem>({ _, position ->
            (recyclerView.findViewHolderForAdapterPosition(position)?.itemView as? MeetingWaitConfirmationView)?.optionsMenuPresenter?.close()
        }) {

    // Must be assigned before the first bind, since every bound view builds its menu presenter
    // from it.
    lateinit var optionsMenuModel: OptionsModel

    /**
     * Called when user taps on a chat with an attendee.
     *
     * @param item The clicked item.
     */
    abstract fun onChatClick(item: MeetingItem)

    /**
     * Called when a meeting should be canceled.
     *
     * @param item The clicked item.
     */
    abstract fun onCancelClick(item: MeetingItem)

    // Both items stand for the same meeting.
    override fun areItemsTheSame(oldItem: MeetingItem, newItem: MeetingItem) = oldItem.id == newItem.id

    // Both items hold equal content.
    override fun areContentsTheSame(oldItem: MeetingItem, newItem: MeetingItem) = oldItem == newItem

    // Creates a holder around a new meeting view.
    override fun createViewHolder(parent: ViewGroup) = ViewHolder(MeetingWaitConfirmationView(parent.context))

    // Binds the item and its options menu to the holder's view.
    override fun bindViewHolder(holder: ViewHolder<MeetingWaitConfirmationView>, item: MeetingItem) {
        // A fresh presenter is built on each bind, so a recycled view never keeps a previous
        // item's handler.
        holder.view.apply {
            setSubject(item.subject)
            setDate(item.date)
            setLocation(item.location)
            // The presenter captures this item, so a selection always acts on the meeting last
            // bound to the view.
            optionsMenuPresenter = object : OptionsMenuPresenter(optionsMenuModel) {
                override fun onOptionSelected(option: Option) {
                    option.apply {
                        // Matching is by id, not identity; an option whose id matches neither
                        // constant is silently ignored.
                        when (id) {
                            AttendeeOption.CHAT_MESSAGE.id -> onChatClick(item)

                            AttendeeOption.CANCEL_MEETING.id -> onCancelClick(item)
                        }
                    }
                }
            }
        }
    }
}
