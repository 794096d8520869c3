/*
 * Lets the user pick a start and an end time from one list of dates using two wheel pickers
 * inflated from a layout. setItems formats each date as time text and gives the start wheel every
 * item but the last and the end wheel every item but the first, so the end is offered one step
 * later. A callback on each side pairs that side's new time with the other side's current time.
 * The pair is passed on as an Interval only when both times are present. getSelectedInterval reads
 * the same two times on demand.
 */
package com.allenex.syrefen.meetings.ui.interval.picker

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.b
import com.aigestudio.wheelpicker.c
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.text.createTimeFormat
import java.util.Date
import java.util.TimeZone

internal class IntervalPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Times are formatted in GMT whatever the device zone is, with both a 12-hour and a 24-hour
     * pattern supplied.
     */
    private val timeFormat = context.createTimeFormat(
        StringRes.dateformat_time_12h_am,
        StringRes.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )

    private val startSelector = b<Entry>()
    private val endSelector = b<Entry>()

    private val startPicker: WheelPicker
    private val endPicker: WheelPicker

    private var intervalListener: OnIntervalChangedListener? = null

    init {
        inflate(context, LayoutIds.meetings_interval_picker, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        startPicker = findViewById(ViewIds.interval_picker_start)
        endPicker = findViewById(ViewIds.interval_picker_end)

        startSelector.a(startPicker)
        endSelector.a(endPicker)

        // Each callback reads the opposite side at the moment of the change, so the listener
        // always receives the latest start and end together.
        startSelector.a(object : b.a<Entry> {
            override fun a(start: Entry?) {
                dispatchInterval(start?.time, endSelector.a()?.a()?.time)
            }
        })

        endSelector.a(object : b.a<Entry> {
            override fun a(end: Entry?) {
                dispatchInterval(startSelector.a()?.a()?.time, end?.time)
            }
        })

        // In the layout editor, five sample entries are shown on both wheels at index 3, which is
        // "15:00".
        if (isInEditMode) {
            val editModeItems = listOf(
                c(Entry(Date(), "12:00")),
                c(Entry(Date(), "13:00")),
                c(Entry(Date(), "14:00")),
                c(Entry(Date(), "15:00")),
                c(Entry(Date(), "16:00"))
            )
            startSelector.a(editModeItems, 3, true)
            endSelector.a(editModeItems, 3, true)
        }
    }

    /**
     * @return null if date is not selected or start or end is null. otherwise returns selected interval.
     */
    fun getSelectedInterval(): Interval? {
        return startSelector.a()?.a()?.time?.let { startTime ->
            endSelector.a()?.a()?.time?.let { endTime ->
                Interval(startTime, endTime)
            }
        }
    }

    fun setOnSelectedIntervalChangedListener(onSelectedIntervalChangedListener: OnIntervalChangedListener) {
        this.intervalListener = onSelectedIntervalChangedListener
    }

    /**
     * A change while either side has no selection is dropped silently.
     */
    private fun dispatchInterval(start: Date?, end: Date?) {
        if (start != null && end != null) {
            intervalListener?.onIntervalChanged(Interval(start, end))
        }
    }

    /**
     * The defaults call first() and last(), so an empty list with no explicit bounds throws
     * NoSuchElementException.
     */
    fun setItems(
        items: List<Date>,
        selectedStart: Date = items.first(),
        selectedEnd: Date = items.last()
    ) {
        val entries = items.map { time -> Entry(time, timeFormat.format(time)) }
        val wrappedItems = entries.map { time -> c(time) }

        // Example: items 9:00, 10:00, 11:00 and 12:00 with start 10:00 and end 12:00 give minIndex
        // 1 and maxIndex 3. If no item matches the bound, the value is -1 and is passed on as is.
        val minIndex = wrappedItems.indexOfFirst { entry ->
            entry.a().time.time >= selectedStart.time
        }
        val maxIndex = wrappedItems.indexOfLast { entry ->
            entry.a().time.time <= selectedEnd.time
        }

        // The end list starts one item later, so maxIndex - 1 points to the same date. In the
        // example, start index 1 is 10:00 and end index 2 is 12:00.
        if (items.size > 1) {
            startSelector.a(wrappedItems.subList(0, items.size - 1), minIndex, true)
            endSelector.a(wrappedItems.subList(1, items.size), maxIndex - 1, true)
        } else {
            startSelector.a(wrappedItems, minIndex, true)
            endSelector.a(wrappedItems, maxIndex, true)
        }
    }

    /**
     * Equality covers both the date and its text. toString returns only the text.
     */
    private class Entry(
        val time: Date,
        private val timeText: String
    ) {
        override fun toString(): String {
            return timeText
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false

            if (time != other.time) return false
            if (timeText != other.timeText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + timeText.hashCode()
            return result
        }
    }

    /**
     * Two intervals are equal when both their start and their end dates are equal.
     */
    class Interval(
        private val start: Date,
        private val end: Date
    ) {
        fun getStart(): Date = start
        fun getEnd(): Date = end

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Interval) return false
            return start == other.start && end == other.end
        }

        override fun hashCode(): Int {
            return 31 * start.hashCode() + end.hashCode()
        }

        override fun toString(): String =
            "Interval(start=$start, end=$end)"
    }

    interface OnIntervalChangedListener {
        fun onIntervalChanged(interval: Interval)
    }
}
