/*
 * Builds formatters from string-resource patterns and pins each to a given time zone: a TimeFormat
 * holding 12- and 24-hour patterns, or a SimpleDateFormat in the default locale. The context-first
 * wrappers carry their own JVM names because an extension's receiver compiles to a first
 * parameter, which would give both forms one signature.
 */
package com.allenex.syrefen.text

import android.content.Context

import androidx.annotation.StringRes

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun Context.createTimeFormat(
    @StringRes pattern12: Int,
    @StringRes pattern24: Int,
             timeZone: TimeZone
): TimeFormat {
    val format = TimeFormat(this, pattern12, pattern24)
    // Goes through TimeFormat's setTimeZone override, so both held patterns get the zone.
    format.timeZone = timeZone
    return format
}

fun Context.createDateFormat(@StringRes formatId: Int, timeZone: TimeZone): SimpleDateFormat {
    val format = SimpleDateFormat(getString(formatId), Locale.getDefault())
    format.timeZone = timeZone

    return format
}

/** The same, for callers that pass the context first. */
@JvmName("createTimeFormatOf")
fun createTimeFormat(context: Context, @StringRes pattern12: Int, @StringRes pattern24: Int, timeZone: TimeZone): TimeFormat =
    context.createTimeFormat(pattern12, pattern24, timeZone)

/** The same, for callers that pass the context first. */
@JvmName("createDateFormatOf")
fun createDateFormat(context: Context, @StringRes formatId: Int, timeZone: TimeZone): SimpleDateFormat =
    context.createDateFormat(formatId, timeZone)
