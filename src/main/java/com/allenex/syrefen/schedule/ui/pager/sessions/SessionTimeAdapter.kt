/*
 * Binds time-range header views for an indexed adapter. Each header's start and end are formatted
 * with one time format, which is built once per adapter from the 12-hour and 24-hour format
 * resources.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.ViewGroup
import com.allenex.syrefen.schedule.R2
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader
import com.allenex.syrefen.schedule.ui.common.view.SessionTimeHeaderView
import com.allenex.syrefen.text.createTimeFormat
import com.allenex.syrefen.ui.common.adapter.indexed.IndexedAdapter
import ui.holder.ViewHolder
import java.util.TimeZone

internal class SessionTimeAdapter(context: Context): IndexedAdapter<SessionTimeHeader, SessionTimeHeaderView>() {

    /**
     * Formats in GMT rather than the device's zone, like the event and report modules in
     * SessionsAdapter, so headers and rows show the same clock times.
     */
    private val timeFormat = createTimeFormat(context,
            R2.dateformat_time_12h, R2.dateformat_time_24h, TimeZone.getTimeZone("GMT"))

    override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionTimeHeaderView> =
            ViewHolder(SessionTimeHeaderView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<SessionTimeHeaderView>, position: Int) {
        // When getItem returns null for this position, setTimes is not called and the view is not
        // updated.
        getItem(position)?.let {
            holder.view.setTimes(timeFormat.format(it.startTime), timeFormat.format(it.endTime))
        }
    }
}
