/*
 * Navigation out of the interval settings screen: open one interval, close, or go up.
 */
package com.allenex.syrefen.meetings.ui.intervals

import java.util.Date

/** Where the interval settings screen leads; null dates open a new interval of the day. */
interface IntervalsSettingsRouter {
    fun openInterval(eventId: Long, startDate: Date?, endDate: Date?)
    fun close()
    fun navigateToParent()
}
