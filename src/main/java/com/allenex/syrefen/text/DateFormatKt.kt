package com.allenex.syrefen.text

import android.content.Context

import androidx.annotation.StringRes

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Builds a TimeFormat whose two delegates both use the given time zone.
 */
fun Context.timeFormat(
    @StringRes format12Id: Int,
    @StringRes format24Id: Int,
             timeZone: TimeZone
): TimeFormat {
    val format = TimeFormat(this, format12Id, format24Id)
    format.timeZone = timeZone
    return format
}

/**
 * Each call returns a new SimpleDateFormat in the device locale; that class is not thread-safe, so
 * an instance should not be shared across threads.
 */
fun Context.dateFormat(@StringRes formatId: Int, timeZone: TimeZone): SimpleDateFormat {
    val format = SimpleDateFormat(getString(formatId), Locale.getDefault())
    format.timeZone = timeZone

    return format
}
