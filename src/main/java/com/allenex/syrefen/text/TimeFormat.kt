/*
 * Acts as a java.text.DateFormat that hands each format and parse call to one of two
 * SimpleDateFormats, chosen at call time by the device's 12/24-hour setting. The time zone is
 * pushed into both, so a change of that setting keeps the zone.
 */
package com.allenex.syrefen.text

import android.content.Context
import android.text.format.DateFormat.is24HourFormat

import androidx.annotation.StringRes

import java.text.DateFormat
import java.text.FieldPosition
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeFormat(private val context: Context, @StringRes format12Id: Int, @StringRes format24Id: Int) :
    DateFormat() {

    private val format12: DateFormat
    private val format24: DateFormat

    init {
        // Base-class accessors such as getTimeZone read this calendar, which is otherwise null.
        setCalendar(Calendar.getInstance())

        // The 12-hour pattern always uses US locale symbols, the 24-hour one the default locale.
        format12 = SimpleDateFormat(context.getString(format12Id), Locale.US)
        format24 = SimpleDateFormat(context.getString(format24Id), Locale.getDefault())
    }

    // Follows the device's 12/24-hour clock setting on every call.
    private fun pickFormat(): DateFormat {
        return if (is24HourFormat(context)) format24 else format12
    }

    override fun format(date: Date, toAppendTo: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
        return pickFormat().format(date, toAppendTo, fieldPosition)
    }

    override fun parse(source: String, pos: ParsePosition): Date? {
        return pickFormat().parse(source, pos)
    }

    override fun setTimeZone(zone: TimeZone) {
        format12.timeZone = zone
        format24.timeZone = zone
    }
}
