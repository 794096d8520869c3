/*
 * Navigation for the meeting screen: going back or finishing, opening the map, details, attendee,
 * chat, agenda or calendar, and applying meeting-detail changes.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel.Changes as MeetingChange

 interface MeetingRouter {
    fun goBack()
    fun applyChange(change: MeetingChange)
    fun showMap()
    fun openMeetingDetails(meetingId: Long)
    fun openAttendee(attendeeId: Long)
    fun openChat()
    fun openAgenda()
    fun removeMeeting(meetingId: Long)
    fun showAddToCalendar()
    fun finish()
}
