/*
 * Pairs an attendee id with a meeting status for list rows.
 */
package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.meetings.MeetingStatus

data class AttendeeMeetingStatus(
    val attendeeId: Long,
    val meetingStatus: MeetingStatus
)
