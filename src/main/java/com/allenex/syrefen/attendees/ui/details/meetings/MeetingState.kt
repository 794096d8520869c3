/*
 * Meeting screen state. It is either Empty, or NonEmpty with the meeting's id, attendee, status,
 * optional subject, time and location, and flags for whether the time or location changed.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.meetings.data.Meeting
import java.util.Date

sealed class MeetingState {
    object Empty : MeetingState()

    data class NonEmpty(val id: Long,
                        val attendeeId: Long,
                        val status: Meeting.Status,
                        val subject: String?,
                        val time: Date?,
                        val timeChanged: Boolean,
                        val location: MeetingLocation2?,
                        val locationChanged: Boolean) : MeetingState()
}
