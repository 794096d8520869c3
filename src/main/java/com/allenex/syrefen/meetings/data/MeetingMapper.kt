/*
 * Server meetings become rows in two steps: toDbStatus maps the status name for name, and toDb
 * rejects incomplete meetings. mapMeetings then keys the remaining meetings by id, and a later
 * meeting with an id already seen replaces the earlier one.
 */
package com.allenex.syrefen.meetings.data

import com.allenex.syrefen.api.mobile.entities.Meeting as ApiMeeting

/**
 * Maps the server's meetings to stored ones.
 */
object MeetingMapper {

    /**
     * The stored status for a server status; null for NONE or no status.
     */
    fun toDbStatus(status: ApiMeeting.Status?): Meeting.Status? = when (status) {
        ApiMeeting.Status.NEED_CONFIRMATION -> Meeting.Status.NEED_CONFIRMATION
        ApiMeeting.Status.WAIT_CONFIRMATION -> Meeting.Status.WAIT_CONFIRMATION
        ApiMeeting.Status.CONFIRMED -> Meeting.Status.CONFIRMED
        ApiMeeting.Status.CANCELED -> Meeting.Status.CANCELED
        ApiMeeting.Status.FINISHED -> Meeting.Status.FINISHED
        // A NONE status makes toDb drop the whole meeting.
        ApiMeeting.Status.NONE, null -> null
    }

    /**
     * Null when the server meeting lacks an id, an attendee, an update time or a known status.
     */
    fun toDb(meeting: ApiMeeting, profileId: Long, eventId: Long): Meeting? {
        // Checked in this order; the first missing value ends the mapping with null.
        val id = meeting.id ?: return null
        val attendeeId = meeting.attendeeId ?: return null
        val updatedAt = meeting.updatedAt ?: return null
        val status = toDbStatus(meeting.status) ?: return null
        // Profile and event come from the caller, not the server meeting. A meeting without a
        // location gets an empty locationName and null location id and table name, and the changed
        // flags and lastSeenDate keep their defaults.
        return Meeting(
            id = id,
            eventId = eventId,
            attendeeId = attendeeId,
            profileId = profileId,
            status = status,
            subject = meeting.subject,
            startTime = meeting.startTime,
            updatedDate = updatedAt,
            locationId = meeting.location?.id,
            locationName = meeting.location?.name ?: "",
            locationTableName = meeting.location?.tableName
        )
    }
}

/**
 * The server's meetings of the profile in the event, by id.
 */
fun mapMeetings(meetings: List<ApiMeeting>, profileId: Long, eventId: Long): Map<Long, Meeting> =
    meetings.mapNotNull { MeetingMapper.toDb(it, profileId, eventId) }.associateBy { it.id }
