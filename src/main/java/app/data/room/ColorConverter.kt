/*
 * Maps Color to its Int value and back for Room columns; null passes through unchanged in both
 * directions.
 */
package app.data.room

import androidx.room.TypeConverter
import com.allenex.syrefen.Color

/**
 * A converter for [Color].
 */
class ColorConverter {

    @TypeConverter
    fun colorToInt(color: Color?): Int? {
        return color?.value
    }

    @TypeConverter
    fun intToColor(integer: Int?): Color? {
        return integer?.let(::Color)
    }

}
