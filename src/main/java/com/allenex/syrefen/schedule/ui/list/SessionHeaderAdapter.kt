/*
 * Adapts day headers for a sticky-header list. createHolder builds a text header view with the
 * solid sticky-header style, and bindHolder fills it with the header's date, using one date format
 * shared by the whole adapter.
 */
package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.SessionDayHeader
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.ui.common.adapter.headers.StickyHeaderAdapter
import com.allenex.syrefen.ui.common.adapter.headers.createHeaderView
import ui.holder.ViewHolder
import java.util.TimeZone

/**
 * Creates header item views and binds them to model session items
 */
class SessionHeaderAdapter(
    context: Context
) : StickyHeaderAdapter<SessionDayHeader, TextView>() {

    /**
     * Formats in GMT, so the shown day does not shift with the device time zone.
     */
    private val dateFormat = createDateFormat(context, R.string.dateformat_day_month, TimeZone.getTimeZone("GMT"))

    override fun createHolder(parent: ViewGroup) =
        ViewHolder(createHeaderView(parent, R.style.Syrefen_Theme_StickyHeader_Solid))

    override fun bindHolder(holder: ViewHolder<TextView>, position: Int) {
        // A missing item returns early and leaves the view's current text as it was.
        val sessionHeader = getItem(position) ?: return
        holder.view.text = dateFormat.format(sessionHeader.date)
    }
}
