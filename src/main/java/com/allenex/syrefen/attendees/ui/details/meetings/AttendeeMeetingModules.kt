/*
 * Defines the row types of the meetings tab and the adapter modules that render them. Confirmed,
 * finished and canceled meetings share one holder built from MeetingWaitConfirmationView with its
 * actions icon hidden, and one bind helper that sets subject, date and location. The empty state
 * is a single invite button whose click calls the callback it was given. Only the confirmed module
 * passes a click handler to AdapterModule; the finished and canceled ones use the base constructor
 * without one.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.R
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder
import java.util.Date

/** The meeting the user proposed, waiting for the attendee (the rows of the wait-confirmation module). */
typealias MeetingItem = Item

/**
 * A second name for Item, alongside MeetingItem.
 */
typealias WaitConfirmationItem = Item

/** The module of meetings whose time or place changed (the same rows as [MeetingAdapter]). */
internal typealias MeetingItemAdapter = MeetingAdapter

/** No meeting with the attendee yet: a button to invite them. */
internal object EmptyMeetingItem : AdapterItem

/** A meeting in a settled state (confirmed, finished, canceled), shown as subject, date and place. */
internal data class ConfirmedMeetingItem(val id: Long, val subject: String?, val date: Date?, val location: String) : AdapterItem
internal data class FinishedMeetingItem(val id: Long, val subject: String?, val date: Date?, val location: String) : AdapterItem
internal data class CanceledMeetingItem(val id: Long, val subject: String?, val date: Date?, val location: String) : AdapterItem

/**
 * The click lambda ignores both item and position and just calls onInvite. The button text is set
 * once at creation, so binding has nothing to do.
 */
internal class EmptyMeetingModule(onInvite: () -> Unit) : AdapterModule<ViewHolder<Button>, EmptyMeetingItem>({ _, _ -> onInvite() }) {
    override fun createViewHolder(parent: ViewGroup) = ViewHolder(Button(parent.context).apply { setText(R.string.meetings_invite) })
    override fun bindViewHolder(holder: ViewHolder<Button>, item: EmptyMeetingItem) = Unit
}

// A settled meeting has no options menu.
private fun createStatusHolder(parent: ViewGroup) = ViewHolder(MeetingWaitConfirmationView(parent.context).apply {
    // The icon is hidden once, when the holder is made, and binding never shows it again.
    findCachedView<View>(AttendeeIds.attendeeMeetingWaitConfirmationActionsIcon).visibility = View.GONE
})

/**
 * Shared by all three settled modules, so their rows look alike and differ only in item type and
 * click handling.
 */
private fun ViewHolder<MeetingWaitConfirmationView>.bind(subject: String?, date: Date?, location: String) = view.run {
    setSubject(subject)
    setDate(date)
    setLocation(location)
}

/**
 * The click receives the item and its adapter position.
 */
internal class ConfirmedMeetingModule(click: (ConfirmedMeetingItem, Int) -> Unit) :
    AdapterModule<ViewHolder<MeetingWaitConfirmationView>, ConfirmedMeetingItem>(click) {
    override fun createViewHolder(parent: ViewGroup) = createStatusHolder(parent)
    override fun bindViewHolder(holder: ViewHolder<MeetingWaitConfirmationView>, item: ConfirmedMeetingItem) = holder.bind(item.subject, item.date, item.location)
}

internal class FinishedMeetingModule : AdapterModule<ViewHolder<MeetingWaitConfirmationView>, FinishedMeetingItem>() {
    override fun createViewHolder(parent: ViewGroup) = createStatusHolder(parent)
    override fun bindViewHolder(holder: ViewHolder<MeetingWaitConfirmationView>, item: FinishedMeetingItem) = holder.bind(item.subject, item.date, item.location)
}

internal class CanceledMeetingModule : AdapterModule<ViewHolder<MeetingWaitConfirmationView>, CanceledMeetingItem>() {
    override fun createViewHolder(parent: ViewGroup) = createStatusHolder(parent)
    override fun bindViewHolder(holder: ViewHolder<MeetingWaitConfirmationView>, item: CanceledMeetingItem) = holder.bind(item.subject, item.date, item.location)
}
