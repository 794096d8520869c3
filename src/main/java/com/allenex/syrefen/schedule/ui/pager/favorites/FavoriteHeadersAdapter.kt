/*
 * Supplies the two levels of sticky headers for the favorites list: a day header shown in a plain
 * text view and a time-range header shown in a SessionTimeHeaderView. Both bind methods read
 * header data that FavoriteSessionsView stores through setHeaders, looked up with getHeader and
 * getSubHeader by position. A position with no stored header leaves the recycled view's old text
 * in place. Both formatters are built once per adapter with the GMT zone, so dates and times are
 * written as GMT wall-clock values, not in the device zone.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.schedule.ui.common.data.SessionDayHeader
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader
import com.allenex.syrefen.schedule.ui.common.view.SessionTimeHeaderView
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import com.allenex.syrefen.ui.common.adapter.headers.TwoLevelHeaderAdapter
import com.allenex.syrefen.ui.common.adapter.headers.createHeaderView
import java.util.TimeZone

class FavoriteHeadersAdapter(
    context: android.content.Context
) : TwoLevelHeaderAdapter<SessionDayHeader, TextView, SessionTimeHeader, SessionTimeHeaderView>() {

    private val dayFormat = createDateFormat(
        context,
        com.allenex.syrefen.schedule.R.string.dateformat_weekday_day_month,
        TimeZone.getTimeZone("GMT")
    )
    /**
     * Takes both a 12-hour and a 24-hour pattern resource, the same pair and zone that the row
     * modules use, so header times and row times are formatted alike.
     */
    private val timeFormat = createTimeFormat(
        context,
        com.allenex.syrefen.schedule.R.string.dateformat_time_12h,
        com.allenex.syrefen.schedule.R.string.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )

    override fun b(parent: ViewGroup): ui.holder.ViewHolder<TextView> {
        val view = createHeaderView(parent, com.allenex.syrefen.schedule.R.style.Syrefen_Theme_StickyHeader_Schedule)
        return ui.holder.ViewHolder(view)
    }

    override fun b(holder: ui.holder.ViewHolder<TextView>, position: Int) {
        getHeader(position)?.let {
            holder.view.text = dayFormat.format(it.date)
        }
    }

    override fun a(parent: ViewGroup): ui.holder.ViewHolder<SessionTimeHeaderView> {
        return ui.holder.ViewHolder(SessionTimeHeaderView(parent.context))
    }

    override fun a(holder: ui.holder.ViewHolder<SessionTimeHeaderView>, position: Int) {
        getSubHeader(position)?.let {
            val view = holder.view
            val startTime = timeFormat.format(it.startTime)
            val endTime = timeFormat.format(it.endTime)
            view.setTimes(startTime, endTime)
        }
    }
}
