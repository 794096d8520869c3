/*
 * Opens the attendee search by setting an AttendeesSearchKey on the context's Flow.
 */
package com.allenex.syrefen.ui.networking.toolbar

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import flow.Flow

class SearchRouter(private val context: Context) {

    fun openSearch(searchType: AttendeesSearch.Type) {
        Flow.get(context).apply {
            // The role is always ATTENDEE; only the search type varies with the caller.
            val screenState = AttendeesSearchKey(AttendeeRole.ATTENDEE, searchType)
            set(screenState)
        }
    }
}
