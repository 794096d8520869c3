/*
 * Three notifications from the meeting list: a meeting scheduled with an attendee, dismissed, or
 * cancelled.
 */
package com.allenex.syrefen.meetings.ui.list

/**
 * Where the meeting list leads: a meeting's attendee, attendee search, the intervals settings.
 */
interface MeetingCallbacks {

    fun notifyScheduled(meetingId: Long, attendeeId: Long, attendeeName: String)

    fun notifyDismissed()

    fun notifyCancelled(meetingId: Long)
}
