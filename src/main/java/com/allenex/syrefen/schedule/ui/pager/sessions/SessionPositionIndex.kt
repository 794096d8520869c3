/*
 * Builds a lookup from list position to the start and end time of each event or report in a
 * schedule list.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader

/**
 * Maps list positions of events and reports to their time range.
 */
internal class SessionPositionIndex(val items: List<ScheduleItem>) {
    /**
     * Indices are paired before filtering, so each key is the item's position in items; fillers
     * and adverts get no key.
     */
    val itemsByPosition = items
            .mapIndexed { i, it -> i to it }
            .filter { it.second is ScheduleItem.SessionItem.Event || it.second is ScheduleItem.SessionItem.Report }
            .map { (i, it) -> i to SessionTimeHeader(it.startDate, it.endDate) }
            .toMap()
}
