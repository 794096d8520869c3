/*
 * Binds each DayItem to a DayView: a day-of-month digit plus either a weekday name or a month
 * name, all rendered in GMT by formatters and a calendar built once per adapter. Rows match by
 * date, and a row counts as unchanged only when all four DayItem fields are equal.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import com.allenex.syrefen.schedule.StringIds
import com.allenex.syrefen.text.createDateFormat
import ui.holder.ViewHolder
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class DayAdapter(context: Context, clickAction: (DayItem, Int) -> Unit) : AdapterModule<ViewHolder<DayView>, DayItem>(clickAction) {
    private val dayDigitFormat =
            context.createDateFormat(StringIds.dateformat_day, TimeZone.getTimeZone("GMT"))
    private val dayNameFormat =
            context.createDateFormat(StringIds.dateformat_weekday, TimeZone.getTimeZone("GMT"))
    private val shortDayNameFormat =
            context.createDateFormat(StringIds.dateformat_weekday_short, TimeZone.getTimeZone("GMT"))
    /**
     * One shared calendar, reset to item.day before each month lookup, so a bind never reads a
     * previous item's date.
     */
    private val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

    override fun areItemsTheSame(oldItem: DayItem, newItem: DayItem) = oldItem.day == newItem.day

    override fun createViewHolder(parent: ViewGroup) = parent.context.let { DayView(it) }.let { ViewHolder(it) }

    override fun bindViewHolder(holder: ViewHolder<DayView>, item: DayItem) {
        holder.view
                .also { it.isSelected = item.isSelected }
                .also { it.dayDigitView.text = dayDigitFormat.format(item.day) }
                .also {
                    // Month mode shows the month name as the default locale gives it, e.g. SHORT
                    // "Jan" versus LONG "January" in English; weekday mode instead upper-cases the
                    // formatted weekday with the default locale.
                    if (item.shouldUseMonthFormat) {
                        calendar.time = item.day
                        val style = if (item.isShort) Calendar.SHORT else Calendar.LONG
                        it.dayNameView.text = calendar.getDisplayName(Calendar.MONTH, style, Locale.getDefault())
                    } else {
                        val format = if (item.isShort) shortDayNameFormat else dayNameFormat
                        it.dayNameView.text = format.format(item.day).toUpperCase()
                    }
                }
    }

    override fun areContentsTheSame(oldItem: DayItem, newItem: DayItem) = oldItem == newItem
}
