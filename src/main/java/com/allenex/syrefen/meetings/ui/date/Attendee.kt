package com.allenex.syrefen.meetings.ui.date

/**
 * Attendee data
 */
data class Attendee(
    /**
     * Attendee name
     */
    val name: String
)
