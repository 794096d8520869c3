/*
 * Bundles an attendee with this device's favorite flag and the sessions they appear in, assembled
 * by attendeeDetails through combineLatest.
 */
package com.allenex.syrefen.attendees.data

import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag
import java.util.Date

data class AttendeeDetails(
    val attendee: Attendee,
    val favorite: Boolean,
    val sessions: List<Session>
) {

    data class Session(
        val serverId: Long,
        val title: String,
        val startDate: Date,
        val locations: String?,
        val tags: List<AttendeeSessionTag>
    )
}
