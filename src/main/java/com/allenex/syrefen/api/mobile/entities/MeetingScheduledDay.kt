/*
 * Groups the meetings scheduled on one day: the date passes through DateAdapter and the list is
 * read from the "meetings" JSON key.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class MeetingScheduledDay(
    @JsonAdapter(DateAdapter::class)
    val day: Date? = null,
    @SerializedName("meetings")
    private val meetingsValue: List<MeetingScheduledInterval>? = null
) {
    /**
     * Gives an empty list when "meetings" was missing or null, so callers can iterate without null
     * checks.
     */
    val meetings: List<MeetingScheduledInterval>
        get() = meetingsValue.orEmpty()

    // Shows the stored values under their serialized names.
    override fun toString() = "MeetingScheduledDay(day=$day, meetings=$meetingsValue)"
}
