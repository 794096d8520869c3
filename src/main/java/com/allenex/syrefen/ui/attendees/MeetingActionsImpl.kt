/*
 * Routes meeting actions from an attendee's details to other screens by setting Flow keys.
 * Confirming and cancelling build the same MeetingDetailsKey with no attendee and the INVITE
 * action. Cancelling wraps that key inside a MeetingsIntervalsSettingsKey, so the interval
 * settings screen opens instead of the details. performAction alone carries an attendee id and the
 * caller's own action.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingActions
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.ui.flow.dispatch.RecreateAware
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

/**
 * A [MeetingActions] implementation.
 */
class MeetingActionsImpl(private val context: Context) : MeetingActions {

    /**
     * Opens the meeting details screen with the invite action.
     */
    override fun confirmAttendance(eventId: Long, meetingId: Long) {
        Flow.get(context).set(MeetingDetailsKey(eventId, meetingId, null, MeetingAction.INVITE))
    }

    /**
     * Opens the meeting intervals settings, passing along the invite details key.
     */
    override fun cancelAttendance(eventId: Long, meetingId: Long) {
        // The inner details key is only an argument of the settings key and is not set on Flow
        // here.
        Flow.get(context).apply {
            set(MeetingsIntervalsSettingsKey(eventId, MeetingDetailsKey(eventId, meetingId, null, MeetingAction.INVITE)))
        }
    }

    override fun performAction(eventId: Long, meetingId: Long, attendeeId: Long, action: MeetingAction) {
        Flow.get(context).set(MeetingDetailsKey(eventId, meetingId, attendeeId, action))
    }

    /**
     * Opens the attendee details screen.
     */
    override fun sendNote(eventId: Long, attendeeId: Long, attendeeName: String) {
        // Opens the chat tab with the role hard-coded to ATTENDEE, whatever role the attendee has,
        // and with recreateMode from RecreateMode.createNever().
        with(Flow.get(context)) {
            set(AttendeeKey(eventId, attendeeId, title = attendeeName, role = AttendeeRole.ATTENDEE, tab = AttendeeDetailsTab.Type.CHAT,
                    recreateMode = RecreateAware.RecreateMode.createNever()))
        }
    }
}
