package com.allenex.syrefen.attendees.ui.search

import com.allenex.syrefen.attendees.data.AttendeeItem

/**
 * Handles navigation on the search screen.
 */
interface SearchRouter {

    /**
     * Opens the attendee screen.
     *
     * @param attendee The attendee.
     */
    fun openAttendee(attendee: AttendeeItem)

    /**
     * Closes the search screen.
     */
    fun close()
}
