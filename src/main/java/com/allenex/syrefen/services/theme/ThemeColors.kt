package com.allenex.syrefen.services.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.common.entities.Theme

/**
 * Only DARK maps to the dark color; every other theme value uses white.
 */
fun Theme.getColor(context: Context): Int = when (this) {
    Theme.DARK -> ContextCompat.getColor(context, ColorRes.dark)
    else -> ContextCompat.getColor(context, ColorRes.white)
}

/**
 * The inverse of getColor: only DARK maps to white, and every other theme uses dark.
 */
fun Theme.getColorInverted(context: Context): Int = when (this) {
    Theme.DARK -> ContextCompat.getColor(context, ColorRes.white)
    else -> ContextCompat.getColor(context, ColorRes.dark)
}

/** The colour of the theme, under the name some callers use. */
fun Theme.color(context: Context): Int = getColor(context)

object ThemeColors {

    /** The colour of a theme: dark for the dark theme, white for the others. */
    @JvmStatic
    fun resolveColor(theme: Theme, context: Context): Int = theme.getColor(context)
}
