/*
 * Holds one meeting row for MeetingAdapter, with flags that mark whether the date or the location
 * changed.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.minyushov.adapter.AdapterItem
import java.util.Date

internal data class MeetingItem2(
        val meetingId: Long,
        val subject: String?,
        val date: Date,
        val dateChanged: Boolean,
        val location: String,
        val locationChanged: Boolean
) : AdapterItem {
    /**
     * Prints Item(...) instead of the class name, and equality is unaffected by this override.
     */
    override fun toString(): String =
            "Item(id=$meetingId, subject=$subject, date=$date, dateChanged=$dateChanged," +
                    " location=$location, locationChanged=$locationChanged)"
}
