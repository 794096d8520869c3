package com.allenex.syrefen.attendees.ui.details.meetings

import com.minyushov.adapter.AdapterItem

/**
 * A meeting the attendee proposed that waits for the user's answer: its subject and who proposed it.
 */
data class AttendeeItem(
    val id: Long,
    val subject: String?,
    val attendeeName: String,
    val attendeeImage: String?
) : AdapterItem
