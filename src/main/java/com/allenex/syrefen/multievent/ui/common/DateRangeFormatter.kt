/*
 * Turns an event's start and end dates, or any pair of dates, into display text by passing them to
 * the shared range utility along with one pattern set. The set holds four range strings and three
 * date formats fixed to GMT, all read from the context's resources once at construction. Every
 * call then reuses that same set.
 */
package com.allenex.syrefen.multievent.ui.common

import android.content.Context
import com.allenex.syrefen.multievent.MultiEventStringIds
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.utils.DateRangeFormatter as DateRangeUtils
import com.allenex.syrefen.utils.DateRangeFormatter.PatternSet
import java.util.Date
import java.util.TimeZone

// Formats date ranges with patterns in the GMT time zone.
class DateRangeFormatter(context: Context) {

    private val formatter = PatternSet(
        context.getString(MultiEventStringIds.rangeformat_same_day),
        context.getString(MultiEventStringIds.rangeformat_same_month),
        context.getString(MultiEventStringIds.rangeformat_same_year),
        context.getString(MultiEventStringIds.rangeformat_other_year),
        context.createDateFormat(MultiEventStringIds.rangeformat_day, TimeZone.getTimeZone("GMT")),
        context.createDateFormat(MultiEventStringIds.rangeformat_month, TimeZone.getTimeZone("GMT")),
        context.createDateFormat(MultiEventStringIds.rangeformat_year, TimeZone.getTimeZone("GMT"))
    )

    fun formatEvent(event: Event): CharSequence = DateRangeUtils.formatRange(formatter, event.startDate, event.endDate)
    /**
     * Either date may be null; what the text shows in that case is decided by the range utility.
     */
    fun formatRange(from: Date?, to: Date?): CharSequence = DateRangeUtils.formatRange(formatter, from, to)
}
