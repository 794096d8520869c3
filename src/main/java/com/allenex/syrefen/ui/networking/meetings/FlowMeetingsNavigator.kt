/*
 * Turns meeting-list callbacks into Flow navigation. Each callback builds a screen key from its
 * arguments and passes it to Flow.set on the Flow found through the context given at construction.
 */
package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.meetings.ui.list.MeetingCallbacks
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

internal class FlowMeetingsNavigator(private val context: Context) : MeetingCallbacks {

    override fun notifyScheduled(meetingId: Long, attendeeId: Long, attendeeName: String) {
        // After a meeting is scheduled, the attendee's details open on the meeting tab. The role
        // is fixed to ATTENDEE, and meetingId goes along so the details screen knows which meeting
        // applies.
        Flow.get(context).set(AttendeeKey(meetingId, attendeeId, attendeeName, AttendeeRole.ATTENDEE, AttendeeDetailsTab.Type.MEETING))
    }

    override fun notifyDismissed() {
        // On dismissal no ids are carried; the attendee search opens in meeting-attendee mode.
        Flow.get(context).set(AttendeesSearchKey(AttendeeRole.ATTENDEE, AttendeesSearch.Type.MEETING_ATTENDEE))
    }

    override fun notifyCancelled(meetingId: Long) {
        // A cancelled meeting leads to the interval settings for that same meeting id.
        Flow.get(context).set(MeetingsIntervalsSettingsKey(meetingId))
    }
}
