/*
 * Finds the local start of a date's day, and picks from a list of days the day to open.
 */
package com.allenex.syrefen

import java.util.Calendar
import java.util.Date

/** Midnight (local time zone) of the day this date falls on. */
fun Date.startOfDay(): Date = Calendar.getInstance().run {
    time = this@startOfDay
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    time
}

/**
 * The day to open among [dates]: today if it is one of them, else the first day still to come;
 * null when every day is past.
 */
fun pickDate(dates: List<Date>): Date? {
    val today = Date().startOfDay()
    // The first match in list order wins, so the days must come in ascending order; at 18:00, an
    // entry for today 09:00 still qualifies.
    return dates.firstOrNull { it.startOfDay() >= today }
}
