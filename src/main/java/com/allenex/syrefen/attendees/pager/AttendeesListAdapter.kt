/*
 * Shows paged attendees as AttendeeItemView rows and passes taps and favorite toggles to the two
 * callbacks. A shared DiffUtil callback matches items by event and attendee id and, for changed
 * items, returns a bit mask of the changed groups, so the payload bind redraws only those groups.
 * Section lookups go to an indexer that is set later, with zero or empty results until then.
 */
package com.allenex.syrefen.attendees.pager

import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.ui.common.widget.AttendeeItemView

internal class AttendeesListAdapter(
    private val onClick: (AttendeeItem) -> Unit,
    private val onCheck: (AttendeeItem, Boolean) -> Unit
) : AttendeesBaseAdapter(diffCallback), SectionIndexer {
  /**
   * Held only for delegation, so replacing it takes effect on the next section lookup.
   */
  private var indexer: SectionIndexer? = null

  override fun setSectionIndexer(indexer: SectionIndexer) {
    this.indexer = indexer
  }

  /**
   * Blanks text, authorization and alpha before reuse, so a recycled row does not show the
   * previous attendee's description while it waits for a new bind.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    (holder.itemView as? AttendeeItemView)?.apply {
      bind("", "", "", "", null)
      setAuthorized(false)
      resetAlpha()
    }
  }

  /**
   * Each row is created with its alpha reset, the same state that onViewRecycled and null binds
   * restore.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ui.holder.ViewHolder(AttendeeItemView(parent.context).apply { resetAlpha() })

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder.itemView as? AttendeeItemView)?.apply {
      val item = getItem(position)

      // getItem returns null for a placeholder position whose page has not loaded yet, so the row
      // is shown blank instead of stale.
      if (item == null) {
        bind("", "", "", "", null)
        setAuthorized(false)
        resetAlpha()
      } else {
        bind(item.firstName, item.lastName, item.company, item.position, item.meetingStatus?.meetingStatus)
        setPhoto(item.photo)
        setAuthorized(item.isAuthorized)
        setFavorite(item.isFavorite)
        fadeIn()

        // Both listeners capture this item, so a full bind replaces them with ones for the current
        // item.
        setOnClickListener { onClick(item) }
        setOnFavoriteChangedListener { _, isChecked -> onCheck(item, isChecked) }
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    // An empty payload list means a full rebind, for example for a newly inserted row or a change
    // sent without a payload.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
      return
    }
    (holder.itemView as? AttendeeItemView)?.apply {
      val item = getItem(position)

      if (item == null) {
        bind("", "", "", "", null)
        setAuthorized(false)
        resetAlpha()
        return@apply
      }

      // RecyclerView may merge several payloads for one row, so each mask is applied in turn.
      // Example: a name change plus a favorite toggle gives mask 1 or 8 = 9. That rebinds the
      // description and the favorite state but leaves the photo and authorization untouched.
      payloads.forEach {
        (it as? Int)?.let { updateMask ->
          if ((updateMask and AttendeeDiffCallback.CHANGE_DESCRIPTION) ==
              AttendeeDiffCallback.CHANGE_DESCRIPTION) {
            bind(item.firstName, item.lastName, item.company, item.position, item.meetingStatus?.meetingStatus)
          }

          if ((updateMask and AttendeeDiffCallback.CHANGE_PHOTO) ==
              AttendeeDiffCallback.CHANGE_PHOTO) {
            setPhoto(item.photo)
          }

          if ((updateMask and AttendeeDiffCallback.CHANGE_AUTHORISATION) ==
              AttendeeDiffCallback.CHANGE_AUTHORISATION) {
            setAuthorized(item.isAuthorized)
          }

          if ((updateMask and AttendeeDiffCallback.CHANGE_FAVORITE) ==
              AttendeeDiffCallback.CHANGE_FAVORITE) {
            setFavorite(item.isFavorite)
          }
        }
      }

      fadeIn()
    }
  }

  /**
   * Position 0 is the fallback when no indexer is set.
   */
  override fun getPositionForSection(section: Int) = indexer?.getPositionForSection(section) ?: 0

  override fun getSectionForPosition(position: Int) =
      try {
        indexer?.getSectionForPosition(position) ?: 0
      } catch (e: IndexOutOfBoundsException) {
        // If the position is past what the indexer covers, the section of the previous position is
        // used instead. A second out-of-range failure is not caught.
        indexer?.getSectionForPosition(position - 1) ?: 0
      }

  override fun getSections() = indexer?.sections ?: arrayOf<Any>()

  companion object {

    // One stateless callback instance is shared by every adapter.
    private val diffCallback = AttendeeDiffCallback()
  }

  private class AttendeeDiffCallback : DiffUtil.ItemCallback<AttendeeItem>() {

    /**
     * DiffUtil asks getChangePayload only when the ids match and this equality check is false.
     */
    override fun areContentsTheSame(old: AttendeeItem, new: AttendeeItem) = old == new

    /**
     * Identity is the pair of event id and attendee id, so the same attendee in two events counts
     * as two different rows.
     */
    override fun areItemsTheSame(old: AttendeeItem, new: AttendeeItem) =
        (old.eventId == new.eventId) && (old.attendeeId == new.attendeeId)

    /**
     * Returns an Int mask. The five description fields share one bit because a single bind call
     * redraws them together. A change only in fields not checked here gives 0, which redraws
     * nothing in the payload path but still runs fadeIn.
     */
    override fun getChangePayload(old: AttendeeItem, new: AttendeeItem): Any? {
      var updateMask = 0

      if ((old.firstName != new.firstName) ||
          (old.lastName != new.lastName) ||
          (old.company != new.company) ||
          (old.position != new.position) ||
          (old.meetingStatus != new.meetingStatus)) {
        updateMask = updateMask or CHANGE_DESCRIPTION
      }

      if (old.photo != new.photo) {
        updateMask = updateMask or CHANGE_PHOTO
      }

      if (old.isAuthorized != new.isAuthorized) {
        updateMask = updateMask or CHANGE_AUTHORISATION
      }

      if (old.isFavorite != new.isFavorite) {
        updateMask = updateMask or CHANGE_FAVORITE
      }

      return updateMask
    }

    companion object {

      /**
       * Distinct single bits (1, 2, 4, 8), so any combination can be ORed into one Int and tested
       * with and.
       */
      const val CHANGE_DESCRIPTION = 1

      const val CHANGE_PHOTO = 1 shl 1

      const val CHANGE_AUTHORISATION = 1 shl 2

      const val CHANGE_FAVORITE = 1 shl 3
    }
  }
}
