/*
 * Builds the time label shown for a question. A date that falls today gets only the time, and any
 * other date gets its day and month joined with the time.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.text.format.DateUtils
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.text.TimeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A formatter of timestamps, used in questions.
 */
internal class DateLabelFormatter(private val context: Context) {

    private val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h)
    private val dayMonthFormat = SimpleDateFormat(context.getString(R.string.dateformat_day_month), Locale.getDefault())

    /**
     * DateUtils.isToday compares with the device's current day, so the label for a stored date
     * switches to the longer form after midnight.
     */
    fun formatDate(date: Date): String = if (DateUtils.isToday(date.time)) {
        timeFormat.format(date).capitalize()
    } else {
        context.getString(R.string.session_question_duration_format, dayMonthFormat.format(date), timeFormat.format(date).capitalize())
    }
}
