/*
 * Maps a Theme to resolved color ints through ContextCompat: DARK picks the dark and pale_grey
 * colors, while any other theme picks white and blue_grey.
 */
package com.allenex.syrefen.ui.attributes

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.allenex.syrefen.Theme

@ColorInt
fun Theme.getColor(context: Context): Int = when (this) {
    Theme.DARK -> ContextCompat.getColor(context, ColorR.dark)
    else -> ContextCompat.getColor(context, ColorR.white)
}

@ColorInt
fun Theme.getImagePlaceholderColor(context: Context): Int = when (this) {
    Theme.DARK -> ContextCompat.getColor(context, ColorR.pale_grey)
    else -> ContextCompat.getColor(context, ColorR.blue_grey)
}
