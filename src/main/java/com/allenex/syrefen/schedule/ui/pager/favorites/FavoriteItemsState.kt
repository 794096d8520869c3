/*
 * For each schedule item, builds a day header from the start of its start date and a time header
 * from its start and end, in the map form that FavoriteHeadersAdapter.setHeaders takes.
 * Neighbouring items on one day each get their own day entry, and an empty list gives empty maps.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionDayHeader
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader
import com.allenex.syrefen.startOfDay

class FavoriteItemsState(val items: List<ScheduleItem>) {

    val headers = mutableMapOf<Int, SessionDayHeader>()
    val times = mutableMapOf<Int, SessionTimeHeader>()

    // Day and time headers are keyed by the item position
    init {
        items.forEachIndexed { i, item ->
            headers[i] = SessionDayHeader(item.startDate.startOfDay())
            times[i] = SessionTimeHeader(item.startDate, item.endDate)
        }
    }
}
