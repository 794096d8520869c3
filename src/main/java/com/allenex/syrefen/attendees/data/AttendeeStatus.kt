package com.allenex.syrefen.attendees.data

/**
 * Whether an attendee has signed in to the event and whether they refused contacts.
 */
data class AttendeeStatus(
    val isAuthorized: Boolean,
    val isRefused: Boolean
)
