/*
 * Adapter rows of the interval settings screen. DayItem fills the day strip, and HeaderItem,
 * DividerItem, IntervalItem and AddItem fill the selected day's list. Every row but AddItem is a
 * data class compared by all of its fields.
 */
package com.allenex.syrefen.meetings.ui.intervals.items

import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings.Status
import com.minyushov.adapter.AdapterItem
import java.util.Date

/** A day of the day strip: its start, how its time is covered, whether it is the one shown. */
data class DayItem(val id: Long, private val startTime: Date, private val status: Status, val isSelected: Boolean) : AdapterItem {
    fun id() = id
    fun date() = startTime
    fun status() = status
}

/** The title above the selected day's intervals. */
data class HeaderItem(private val status: Status) : AdapterItem {
    fun status() = status
}

/** The hint under the title of an empty or untouched fully available day. */
data class DividerItem(val status: Status) : AdapterItem

/** One interval of the selected day. */
data class IntervalItem(private val dayId: Long, private val startTime: Date, private val endTime: Date) : AdapterItem {
    /**
     * Returns the day id, not an id of the interval; the presenter passes it along with start()
     * and end() when the interval is tapped.
     */
    fun id() = dayId
    fun start() = startTime
    fun end() = endTime
}

/** The row that adds an interval to the selected day. */
object AddItem : AdapterItem
