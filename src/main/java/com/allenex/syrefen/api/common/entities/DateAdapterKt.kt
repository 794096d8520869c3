@file:JvmName("DateAdapterKt")

package com.allenex.syrefen.api.common.entities

import com.google.gson.internal.bind.util.ISO8601Utils
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * A dot followed by at least three digits, used to find fractional seconds.
 */
internal val PATTERN = Pattern.compile("\\.[0-9]{3,}")

fun Date.toString(withMillis: Boolean, keepZ: Boolean): String {
    val result = ISO8601Utils.format(this, withMillis, TimeZone.getTimeZone("GMT"))
    // Without keepZ every "Z" is removed, leaving a zone-less UTC string.
    return if (keepZ) result else result.replace("Z", "")
}

/**
 * ISO 8601 in UTC, as the API's "since" parameters take it: with milliseconds when [padMillis],
 * with the trailing "Z" only when [includeZuluTimeZoneShortcut].
 */
fun Date.formatIso8601(padMillis: Boolean, includeZuluTimeZoneShortcut: Boolean): String =
    toString(padMillis, includeZuluTimeZoneShortcut)

@JvmName("formatDateIso8601")
fun formatIso8601(date: Date, padMillis: Boolean, includeZuluTimeZoneShortcut: Boolean): String =
    date.formatIso8601(padMillis, includeZuluTimeZoneShortcut)
