package com.allenex.syrefen.attendees.ui.search

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole

/**
 * The factory that creates views for search.
 */
interface SearchViewFactory {

    /**
     * Creates a search view.
     *
     * @param context The UI context.
     * @param role Attendee's role.
     * @param type The default search type.
     * @param router The search router.
     *
     * @return The search view.
     */
    fun create(context: Context, role: AttendeeRole, type: AttendeesSearch.Type, router: SearchRouter): View
}
