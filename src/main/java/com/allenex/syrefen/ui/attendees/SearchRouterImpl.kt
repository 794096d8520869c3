/*
 * Navigates from attendee search results. A chosen item opens its details through a Flow
 * AttendeeKey, on the tab picked for the search type. Closing goes back through the navigation
 * service.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.attendees.ui.search.SearchRouter
import com.allenex.syrefen.ui.services.navigationService
import flow.Flow

class SearchRouterImpl(
        private val context: Context,
        private val role: AttendeeRole,
        type: AttendeesSearch.Type
) : SearchRouter {

    /**
     * Fixed at construction: SPEAKER and ATTENDEE searches open INFO, CHAT_ATTENDEE opens CHAT,
     * and MEETING_ATTENDEE opens MEETING. The type itself is not kept as a field.
     */
    private val tab: AttendeeDetailsTab.Type = when (type) {
        AttendeesSearch.Type.SPEAKER -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.ATTENDEE -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.CHAT_ATTENDEE -> AttendeeDetailsTab.Type.CHAT
        AttendeesSearch.Type.MEETING_ATTENDEE -> AttendeeDetailsTab.Type.MEETING
    }

    override fun openAttendee(item: AttendeeItem) {
        with(Flow.get(context)) {
            set(AttendeeKey(
                    eventId = item.eventId,
                    attendeeId = item.attendeeId,
                    title = NameJoiner.join(item.firstName, item.lastName),
                    role = role,
                    tab = tab
            ))
        }
    }

    /**
     * Closing hands off to the navigation service's back handling rather than setting a Flow key.
     */
    override fun close() {
        context.navigationService().onBackPressed()
    }
}
