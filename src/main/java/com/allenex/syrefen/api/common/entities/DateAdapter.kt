/*
 * Gson type adapter for Date that writes ISO 8601 in GMT with milliseconds and reads through
 * parse, which first normalizes the string for ISO8601Utils. JSON null maps to null in both
 * directions. Parse failures surface as a JsonSyntaxException that carries the normalized string.
 */
package com.allenex.syrefen.api.common.entities

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.ParsePosition
import java.util.Date
import java.util.TimeZone

class DateAdapter : TypeAdapter<Date>() {
    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        return parse(reader.nextString())
    }

    override fun write(out: JsonWriter, date: Date?) {
        if (date == null) {
            out.nullValue()
        } else {
            out.value(ISO8601Utils.format(date, true, TimeZone.getTimeZone("GMT")))
        }
    }

    companion object {
        fun parse(string: String): Date {
            var date = string
            // A value with neither Z nor a ±hh:mm or ±hhmm offset is treated as UTC, so
            // "...T10:00:00" gains a trailing Z.
            if (!string.endsWith("Z") && !Regex("[+-]\\d{2}:?\\d{2}$").containsMatchIn(string)) {
                date += "Z"
            }
            // An input that already ends in a zero offset followed by Z is reduced to a plain Z.
            if (date.endsWith("+00:00Z")) {
                date = date.replace("+00:00Z", "Z")
            }
            if (date.endsWith("-00:00Z")) {
                date = date.replace("-00:00Z", "Z")
            }
            // Keep only milliseconds of the fractional second.
            val matcher = PATTERN.matcher(date)
            if (matcher.find()) {
                val microseconds = matcher.group(0)
                // group(0) includes the dot, so substring(0, 4) keeps the dot and three digits:
                // ".123456" becomes ".123".
                if (microseconds.length > 3) {
                    date = date.replace(microseconds, microseconds.substring(0, 4))
                }
            }

            try {
                return ISO8601Utils.parse(date, ParsePosition(0))
            } catch (e: ParseException) {
                throw JsonSyntaxException(date, e)
            }
        }
    }
}
