/*
 * Groups schedule items into sorted calendar days, and decides whether day labels need month
 * formatting.
 */
package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.schedule.data.ScheduleItem
import com.allenex.syrefen.startOfDay
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A bearer for a day and events for the day.
 */
data class ScheduleDay(
        val day: Date,
        val items: MutableList<ScheduleItem> = mutableListOf()
)

/**
 * Returns true for a single day, or when any consecutive pair is more than two days apart or in
 * different months. For example, Mar 30 followed by Apr 1 gives true, and an empty list gives
 * false.
 */
fun List<ScheduleDay>.useMonthFormatForDays(): Boolean {
    if (size == 1) {
        return true
    }

    val calendar = Calendar.getInstance()

    var lastDayMillis = 0L
    var lastMonth = -1
    forEach { day ->
        calendar.time = day.day

        val millis = day.day.time
        val month = calendar.get(Calendar.MONTH)

        // The sentinel values skip the comparison for the first day.
        if (lastDayMillis != 0L || lastMonth != -1) {
            val dayThresholdAchieved = Math.abs(millis - lastDayMillis) > TimeUnit.DAYS.toMillis(2)
            val monthChanged = month != lastMonth

            if (dayThresholdAchieved || monthChanged) {
                return true
            }
        }

        lastDayMillis = millis
        lastMonth = month
    }

    return false
}

/**
 * Each item joins the day matching its start-of-day date, found by linear search.
 */
fun List<ScheduleItem>.groupedByDay(): List<ScheduleDay> {
    val days = mutableListOf<ScheduleDay>()

    for (item in this) {
        val groupDate = item.startDate.startOfDay()

        days.find { it.day == groupDate }
                ?.let { it.items.add(item) }
                ?: ScheduleDay(groupDate).also {
                    it.items.add(item)
                    days.add(it)
                }
    }

    if (days.size > 1) {
        days.sortWith(Comparator { left, right -> left.day compareTo right.day })
    }

    sortContent(days)
    // Merging relies on the ascending sort above, so that adjacent entries are consecutive days.
    mergeCloseDays(days)

    // Days emptied by merging are dropped. If none remain, one empty day stamped with the current
    // moment is returned.
    return days.filter { !it.items.isEmpty() }
            .let { if (!it.isEmpty()) it else listOf(ScheduleDay(Date())) }
}

private fun mergeCloseDays(days: MutableList<ScheduleDay>) {
    if (days.size > 1) {
        fun closeDays(pair: Pair<ScheduleDay, ScheduleDay>) =
                pair.second.day.time - pair.first.day.time <= TimeUnit.DAYS.toMillis(1)

        days.zipWithNext()
                .filter(::closeDays)
                .forEach { (first, second) ->
                    val itemsToMove = second.items.filter {
                        // Items starting within three hours of the later day's start move to the
                        // earlier day. For example, an item at 01:30 on Mar 2 joins Mar 1. Because
                        // they start later than all of that day's items, appending them keeps the
                        // list sorted.
                        val itemGap = it.startDate.time - second.day.time
                        itemGap <= TimeUnit.HOURS.toMillis(3)
                    }

                    itemsToMove.forEach {
                        second.items.remove(it)
                        first.items.add(it)
                    }
                }
    }
}

/**
 * Items are ordered by start date, then end date, then title.
 */
private fun sortContent(days: MutableList<ScheduleDay>) =
        days.forEach { it.items.sortWith(compareBy(ScheduleItem::startDate, ScheduleItem::endDate, ScheduleItem::title)) }
