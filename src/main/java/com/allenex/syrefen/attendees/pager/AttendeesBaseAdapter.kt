/*
 * Declares the common base for attendee list adapters: a paged RecyclerView adapter driven by a
 * DiffUtil item callback.
 */
package com.allenex.syrefen.attendees.pager

import android.widget.SectionIndexer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.data.AttendeeItem
import androidx.paging.PagedListAdapter

internal abstract class AttendeesBaseAdapter(diffCallback: DiffUtil.ItemCallback<AttendeeItem>) :
    PagedListAdapter<AttendeeItem, RecyclerView.ViewHolder>(diffCallback) {

  /**
   * Lets the owner supply the indexer that provides section data.
   */
  abstract fun setSectionIndexer(indexer: SectionIndexer)
}
