/*
 * Binds SessionQuestion items to QuestionView rows in a modular RecyclerView adapter and routes
 * taps on a row back to the question it shows. Diffing treats the id as identity and compares
 * eight display fields for content. When some of those fields differ, getChangePayload packs one
 * bit per changed field into an Int, and the payload overload of bindViewHolder redraws only the
 * flagged parts. One shared listener finds the tapped row's question through the data source and
 * hands it, or attendee info built from it, to the callbacks given at construction.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.AttendeeInfo
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * A [AdapterModule] for [SessionQuestion].
 */
class SessionQuestionAdapterModule(
    context: Context,
    dataSource: com.minyushov.adapter.ModularAdapter.DataSource<*>,
    private val likeAction: (SessionQuestion) -> Unit,
    private val deleteAction: (SessionQuestion) -> Unit,
    private val attendeeAction: (AttendeeInfo) -> Unit
) : AdapterModule<ViewHolder<QuestionView>, SessionQuestion>() {

    // Calculates an appropriate message time label
    private val dateFormatter = DateLabelFormatter(context)

    // Handles the user actions on the item
    private val listener = object : QuestionView.QuestionViewListener {

        override fun onDeleteClicked(view: QuestionView) {
            findQuestion(view)?.let(deleteAction)
        }

        override fun onPhotoClicked(view: QuestionView) {
            // A missing attendee id is passed on as -1, and the tap is forwarded whether or not
            // the question is anonymous.
            findQuestion(view)?.let { question -> AttendeeInfo(question.eventId, question.attendeeId ?: -1, question.attendeeName) }
                ?.let(attendeeAction)
        }

        override fun onLikeClicked(view: QuestionView) {
            findQuestion(view)?.let(likeAction)
        }

        // The view must be a direct child of the RecyclerView or this throws. A position of -1
        // means the holder has no current item, and then the tap is dropped. The cast assumes the
        // data source holds a SessionQuestion at that position.
        private fun findQuestion(view: View): SessionQuestion? {
            val recyclerView = view.parent as? RecyclerView
                    ?: throw IllegalArgumentException("View $view is not a direct child of RecyclerView")
            val viewHolder = recyclerView.getChildViewHolder(view)

            return if (viewHolder.adapterPosition != -1) dataSource.getItem(viewHolder.adapterPosition) as SessionQuestion else null
        }
    }

    override fun getItemClass() = SessionQuestion::class.java

    /**
     * For example, if only likesCount and text change, the result is 0b1 or 0b1000 = 9, and the
     * payload bind updates just the count and the text. The same eight fields are compared in
     * areContentsTheSame, so whenever contents differ at least one bit is set.
     */
    override fun getChangePayload(oldItem: SessionQuestion, newItem: SessionQuestion): Any? {
        // If only particular fields have been changed, add a corresponding flag
        return (if (oldItem.likesCount != newItem.likesCount) 0b000000001 else 0) or
                (if (oldItem.likeId != newItem.likeId) 0b000000010 else 0) or
                (if (oldItem.isSynced != newItem.isSynced) 0b000000100 else 0) or
                (if (oldItem.text != newItem.text) 0b000001000 else 0) or
                (if (oldItem.attendeeImage != newItem.attendeeImage) 0b000010000 else 0) or
                (if (oldItem.attendeeName != newItem.attendeeName) 0b000100000 else 0) or
                (if (oldItem.isRemovable != newItem.isRemovable) 0b001000000 else 0) or
                (if (oldItem.isAnonymous != newItem.isAnonymous) 0b010000000 else 0)
    }

    /**
     * Only the local id counts, so a question whose serverId arrives later is still the same row.
     */
    override fun areItemsTheSame(oldItem: SessionQuestion, newItem: SessionQuestion) = oldItem.id == newItem.id

    /**
     * Every view gets the same listener, which looks up the question by position at click time
     * instead of keeping the item.
     */
    override fun createViewHolder(parent: ViewGroup) = ViewHolder(QuestionView(parent.context).also { it.listener = listener })

    override fun bindViewHolder(holder: ViewHolder<QuestionView>, item: SessionQuestion) {
        holder.view.run {
            setAttendeeName(item.attendeeName)

            setText(item.text)

            setLike(item)
            setLikesCount(item.likesCount)
            setLikeListener(item)

            setRemovable(item)

            if (!item.isAnonymous) {
                setAttendeePhoto(item.attendeeImage)
            }

            setAnonymous(item.isAnonymous)

            // Unsynced questions show a status in place of a time. Synced ones prefer the
            // moderation time and fall back to the creation time.
            if (item.isSynced) {
                val date = item.moderatedAt ?: item.createdAt
                showTime(dateFormatter.formatDate(date))
            } else {
                showStatusHideTime()
            }
        }
    }

    /**
     * Each payload is expected to be the Int flag set from getChangePayload, and the cast throws
     * otherwise. Several payloads may arrive together, so each one is checked in turn.
     */
    override fun bindViewHolder(holder: ViewHolder<QuestionView>, item: SessionQuestion, payloads: List<Any?>) {
        // Apply only the parts flagged in the payloads
        holder.view.apply {
            // The like listener is rebound on every partial update because it takes the item,
            // which may be a newer copy.
            setLikeListener(item)

            payloads.forEach {
                val payload = it as Int

                if (payload.hasLikesChangedFlag()) {
                    setLikesCount(item.likesCount)
                }

                if (payload.hasLikeIdChangedFlag()) {
                    setLike(item)
                }

                if (payload.hasSyncedChangedFlag()) {
                    if (item.isSynced) {
                        val date = item.moderatedAt ?: item.createdAt
                        showTime(dateFormatter.formatDate(date))
                    } else {
                        showStatusHideTime()
                    }
                }

                if (payload.hasTextChangedFlag()) {
                    setText(item.text)
                }

                if (payload.hasAttendeePhotoChangedFlag() && !item.isAnonymous) {
                    setAttendeePhoto(item.attendeeImage)
                }

                if (payload.hasAttendeeNameChangedFlag()) {
                    setAttendeeName(item.attendeeName)
                    // setAnonymous follows the name here, in the same order as in the full bind.
                    setAnonymous(item.isAnonymous)
                }

                if (payload.hasRemovableChangedFlag()) {
                    setRemovable(item)
                }

                if (payload.hasAnonymousChangedFlag()) {
                    setAnonymous(item.isAnonymous)
                }
            }
        }
    }

    /**
     * Fields outside these eight, such as moderatedAt or isAccepted, are ignored, so a change only
     * in them leaves the row as drawn.
     */
    override fun areContentsTheSame(oldItem: SessionQuestion, newItem: SessionQuestion) = (oldItem.likeId == newItem.likeId)
            && (oldItem.likesCount == newItem.likesCount)
            && (oldItem.isSynced == newItem.isSynced)
            && (oldItem.text == newItem.text)
            && (oldItem.attendeeImage == newItem.attendeeImage)
            && (oldItem.attendeeName == newItem.attendeeName)
            && (oldItem.isRemovable == newItem.isRemovable)
            && (oldItem.isAnonymous == newItem.isAnonymous)
}

// Checks of the payload flags built in c(oldItem, newItem)
private inline fun Int.hasLikesChangedFlag() = (this and 0b000000001) == 0b000000001

/**
 * These masks must match the bits set in getChangePayload, or the partial bind updates the wrong
 * parts of the view.
 */
private inline fun Int.hasLikeIdChangedFlag() = (this and 0b000000010) == 0b000000010

private inline fun Int.hasSyncedChangedFlag() = (this and 0b000000100) == 0b000000100

private inline fun Int.hasTextChangedFlag() = (this and 0b000001000) == 0b000001000

private inline fun Int.hasAttendeePhotoChangedFlag() = (this and 0b000010000) == 0b000010000

private inline fun Int.hasAttendeeNameChangedFlag() = (this and 0b000100000) == 0b000100000

private inline fun Int.hasRemovableChangedFlag() = (this and 0b001000000) == 0b001000000

private inline fun Int.hasAnonymousChangedFlag() = (this and 0b010000000) == 0b010000000
