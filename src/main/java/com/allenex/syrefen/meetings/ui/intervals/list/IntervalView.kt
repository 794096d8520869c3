/*
 * Row view showing one interval as a time range: it builds a time formatter once, inflates its
 * layout into itself, and setRange formats both bounds into the range string resource.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createTimeFormat
import java.util.Date
import java.util.TimeZone

class IntervalView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val timeFormat: TimeFormat

    init {
        // The formatter works in GMT, the same zone the day rows use for their calendar, and it is
        // given both a 12-hour and a 24-hour pattern resource.
        timeFormat = context.createTimeFormat(
                pattern12 = StringRes.dateformat_time_12h_am,
                pattern24 = StringRes.dateformat_time_24h,
                timeZone = TimeZone.getTimeZone("GMT")
        )

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewGroup.inflate(this.context, LayoutIds.meetings_intervals_settings_item_view, this)
    }

    fun setRange(start: Date, end: Date) {
        // The start and end strings are substituted into the format resource in that order.
        findViewById<TextView>(ViewIds.meetingsIntervalText)
                .text = String.format(resources.getString(
                StringRes.rangeformat_interval,

                timeFormat.format(start),
                timeFormat.format(end)
        ))
    }
}
