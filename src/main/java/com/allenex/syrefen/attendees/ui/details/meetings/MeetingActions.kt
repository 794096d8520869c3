/*
 * Operations on one attendee's meeting: running a MeetingAction within an event, confirming or
 * cancelling attendance, and sending a note.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.meetings.ui.MeetingAction

interface MeetingActions {

    fun performAction(eventId: Long, meetingId: Long, attendeeId:Long, action: MeetingAction)
    fun confirmAttendance(meetingId: Long, attendeeId: Long)
    fun cancelAttendance(meetingId: Long, attendeeId: Long)
    fun sendNote(meetingId: Long, attendeeId: Long, note: String)
}
