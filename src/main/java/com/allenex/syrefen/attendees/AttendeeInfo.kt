/*
 * Value record tying an attendee's id and name to one event, with data-class equality.
 */
package com.allenex.syrefen.attendees

data class AttendeeInfo(

    val eventId: Long,

    val attendeeId: Long,

    val attendeeName: String
)
