/*
 * Operations an attendee list presenter uses to drive its screen: toggling the fast scroller and
 * placeholder, submitting a paged list of attendees, setting the section indexer and showing the
 * intervals alert.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.widget.SectionIndexer
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.ui.common.view.PlaceholderView
import androidx.paging.PagedList

internal interface AttendeesListView {

    fun hideFastScroller()

    fun showFastScroller()

    fun hidePlaceholder()

    fun setPlaceholder(model: PlaceholderView.PlaceholderModel)

    fun showPlaceholder()

    fun submitAttendees(attendees: PagedList<AttendeeItem>)

    fun setSectionIndexer(sectionIndexer: SectionIndexer)

    fun showIntervalsAlert()
}
