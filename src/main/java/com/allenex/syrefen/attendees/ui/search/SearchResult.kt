package com.allenex.syrefen.attendees.ui.search

import androidx.paging.PagedList
import com.allenex.syrefen.attendees.data.AttendeeItem

/**
 * The search result.
 */
internal sealed class SearchResult {

    /**
     * The found attendees.
     *
     * @property attendees The found attendees.
     */
    data class Found(val attendees: PagedList<AttendeeItem>) : SearchResult()

    /**
     * No found attendees.
     */
    object NotFound : SearchResult()

    /**
     * The initial search state.
     */
    object Initial : SearchResult()
}
