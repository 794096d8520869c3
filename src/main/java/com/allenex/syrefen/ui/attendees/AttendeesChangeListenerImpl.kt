/*
 * Reacts to an attendee-list change by navigating to the attendee search for the role given at
 * construction, with the search type derived once from that role.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesChangeListener
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import flow.Flow

class AttendeesChangeListenerImpl(
        private val context: Context,
        private val role: AttendeeRole
) : AttendeesChangeListener {

    /**
     * This when is exhaustive, so a new AttendeeRole value will not compile until it is mapped
     * here.
     */
    private val searchType: AttendeesSearch.Type = when (role) {
        AttendeeRole.SPEAKER -> AttendeesSearch.Type.SPEAKER
        AttendeeRole.ATTENDEE -> AttendeesSearch.Type.ATTENDEE
    }

    override fun onAttendeesChanged() {
        Flow.get(context).set(AttendeesSearchKey(role, searchType))
    }
}
