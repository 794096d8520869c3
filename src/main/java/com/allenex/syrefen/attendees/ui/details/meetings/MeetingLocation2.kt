package com.allenex.syrefen.attendees.ui.details.meetings

/**
 * The place of a meeting as stored with it: the place id (none for a place typed by the user), its
 * name and the table it was chosen at.
 */
data class MeetingLocation2(
    val id: Long?,
    val name: String,
    val tableName: String?
)
