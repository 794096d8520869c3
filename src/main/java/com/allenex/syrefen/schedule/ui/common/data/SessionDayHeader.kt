package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.ui.common.adapter.SectionAdapter
import java.util.Date

/**
 * Node for displaying a date in the adapter
 */
data class SessionDayHeader(val date: Date) : SectionAdapter.Header {
    /**
     * The timestamp is read once at construction, so later changes to the mutable Date do not
     * change the header id.
     */
    private val timeMillis = date.time

    override fun headerId() = timeMillis
}
