/*
 * One row of the paged attendee lists, built by attendeeItemMapper, with meetingStatus null when
 * no status entry matches attendeeId.
 */
package com.allenex.syrefen.attendees.data

data class AttendeeItem(
    val eventId: Long,
    val attendeeId: Long,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val position: String?,
    val photo: String?,
    val role: AttendeeRole,
    val isAuthorized: Boolean,
    val isFavorite: Boolean,
    val meetingStatus: AttendeeMeetingStatus?
)
