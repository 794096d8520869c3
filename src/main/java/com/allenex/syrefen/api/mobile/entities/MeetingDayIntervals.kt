/*
 * Describes one day's meeting availability: the day and its start and end times, all decoded by
 * DateAdapter, plus the MeetingInterval ranges. The list is private, so callers read it through
 * getAvailableTimeRanges, which never returns null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class MeetingDayIntervals(
    val id: Long? = null,
    @JsonAdapter(DateAdapter::class)
    val day: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val startDayTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val endDayTime: Date? = null,
    private val availableTimeRanges: List<MeetingInterval>? = null
) {

    // A missing list from the server is treated as empty
    fun getAvailableTimeRanges(): List<MeetingInterval> = availableTimeRanges ?: listOf()

}
