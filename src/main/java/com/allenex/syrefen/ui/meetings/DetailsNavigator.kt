/*
 * Meeting-details router that turns each request into a new key set on the context's Flow, or into
 * a back press for close. Each open call builds its key from the meeting and event ids it
 * receives.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsRouter
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.flow.dispatch.RecreateAware
import com.allenex.syrefen.ui.services.navigationService
import flow.Flow

internal class DetailsNavigator(
        private val context: Context
) : MeetingDetailsRouter {

    override fun openMeetingSchedule(meetingId: Long, eventId: Long) {
        // The key takes eventId first and meetingId second, the reverse of this method's parameter
        // order.
        Flow.get(context).set(MeetingDateSelectionKey(eventId, meetingId))
    }

    override fun openMeetingDetails(meetingId: Long, eventId: Long) {
        Flow.get(context).set(MeetingsLocationsSelectionKey(eventId, meetingId))
    }

    override fun close() {
        context.navigationService().onBackPressed()
    }

    override fun openMeetingLocation(meetingId: Long, eventId: Long, attendeeName: String) {
        // Opens the attendee screen as an ATTENDEE on its chat tab, passing the attendee name
        // through unchanged.
        Flow.get(context).set(AttendeeKey(
                eventId,
                meetingId,
                attendeeName,
                AttendeeRole.ATTENDEE,
                AttendeeDetailsTab.Type.CHAT,
                RecreateAware.RecreateMode.createOnce()
        ))
    }
}
