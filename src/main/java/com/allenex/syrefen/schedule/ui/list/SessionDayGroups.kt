/*
 * Splits a schedule list into per-day groups and maps each group's index range in items to a
 * SessionDayHeader. Days keep the order in which they first appear, and an empty list still yields
 * one header for today.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionDayHeader
import com.allenex.syrefen.startOfDay
import java.util.Date

class SessionDayGroups(val items: List<ScheduleItem>) {

    private val groups: MutableMap<IntRange, SessionDayHeader>

    val dayGroups: Map<IntRange, SessionDayHeader>
        get() = groups

    init {
        // Insertion-ordered, so ranges follow first-appearance order; they match list positions
        // only when each day's items sit next to each other in items.
        val daysMap = LinkedHashMap<Date, MutableList<ScheduleItem>>()

        items.forEach {
            val date = it.startDate.startOfDay()

            daysMap.getOrPut(date, { ArrayList() }).add(it)
        }

        // With no items, today's empty group gets the range 0..-1, which contains no position.
        if (daysMap.isEmpty())
            daysMap[Date().startOfDay()] = ArrayList()

        groups = LinkedHashMap()

        // Each day's header covers the range of item positions that belong to that day
        var offset = 0

        for ((date: Date, group: List<ScheduleItem>) in daysMap) {
            // Example: three items on one day, then two on the next, give 0..2 and 3..4.
            groups[offset..group.size + offset - 1] = SessionDayHeader(date)

            offset += group.size
        }
    }
}
