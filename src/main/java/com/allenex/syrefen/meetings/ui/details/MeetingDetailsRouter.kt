/*
 * Navigation out of the details screen; every destination takes the meeting and event ids, and
 * location also takes its string.
 */
package com.allenex.syrefen.meetings.ui.details

interface MeetingDetailsRouter {
    fun openMeetingDetails(meetingId: Long, eventId: Long)
    fun openMeetingSchedule(meetingId: Long, eventId: Long)
    fun openMeetingLocation(meetingId: Long, eventId: Long, location: String)
    fun close()
}
