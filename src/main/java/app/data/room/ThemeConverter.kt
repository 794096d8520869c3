/*
 * Stores Theme as its enum ordinal, so reordering the Theme constants changes what stored values
 * read back as.
 */
package app.data.room

import androidx.room.TypeConverter
import com.allenex.syrefen.Theme

/**
 * A converter for [Theme].
 */
class ThemeConverter {

    @TypeConverter
    fun themeToInt(theme: Theme?): Int {
        // A null theme is written as LIGHT.
        return (theme ?: Theme.LIGHT).ordinal
    }

    @TypeConverter
    fun intToTheme(integer: Int?): Theme? {
        return integer?.let { index ->
            val themes = Theme.values()
            // An out-of-range index such as -1 reads as LIGHT.
            if (index in 0..themes.lastIndex) {
                themes[index]
            } else {
                Theme.LIGHT
            }
        }
    }

}
