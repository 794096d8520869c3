/*
 * Mirrors Meeting.Status: the same five names in the same order.
 */
package com.allenex.syrefen.meetings

/**
 * The status of the current user's meeting with an attendee, as shown in attendee lists.
 */
enum class MeetingStatus {
    NEED_CONFIRMATION, WAIT_CONFIRMATION, CONFIRMED, CANCELED, FINISHED
}
