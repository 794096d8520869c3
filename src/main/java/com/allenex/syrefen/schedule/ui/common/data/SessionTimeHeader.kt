/*
 * A list header for one time slot. Equality and hash depend on both dates, and the adapter item id
 * is derived from that hash.
 */
package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.ui.common.adapter.ItemAdapter
import java.util.Date

class SessionTimeHeader(val startTime: Date, val endTime: Date) : ItemAdapter.Item {

    /**
     * Computed once, after both dates are set, so equal headers share one id.
     */
    private val stableId = hashCode().toLong()

    override fun getItemId() = stableId

    override fun equals(other: Any?) =
        this === other ||
            other is SessionTimeHeader &&
            startTime == other.startTime &&
            endTime == other.endTime

    override fun hashCode() = 31 * startTime.hashCode() + endTime.hashCode()

    override fun toString() = "SessionTimeHeader(startTime=$startTime, endTime=$endTime)"
}
