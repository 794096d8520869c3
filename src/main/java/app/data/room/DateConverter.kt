/*
 * Stores Date as epoch milliseconds from getTime and rebuilds it from them; null maps to null both
 * ways.
 */
package app.data.room

import androidx.room.TypeConverter
import java.util.Date

/**
 * A converter for [Date].
 */
class DateConverter {

    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun longToDate(long: Long?): Date? {
        return long?.let(::Date)
    }

}
