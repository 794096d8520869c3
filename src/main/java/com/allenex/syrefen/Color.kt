/*
 * Converts between colours held as ARGB ints and their hex text, and replaces an int's alpha byte.
 */
package com.allenex.syrefen

import kotlin.math.roundToInt

/**
 * A colour as one ARGB int, as the content and the databases carry it. Its string form is
 * "#AARRGGBB", which [parseColor] reads back.
 */
data class Color(val value: Int) {
    /**
     * %08X prints the int as unsigned hex, so opaque red (0xFFFF0000, a negative int) becomes
     * #FFFF0000.
     */
    override fun toString(): String = String.format("#%08X", value)
}

/**
 * Reads "#RRGGBB" or "#AARRGGBB" (the forms android.graphics.Color.parseColor accepts); text that is
 * no colour gives null.
 */
fun parseColor(text: String): Color? = try {
    // trim lets text with surrounding spaces still parse.
    Color(android.graphics.Color.parseColor(text.trim()))
} catch (e: IllegalArgumentException) {
    null
} catch (e: StringIndexOutOfBoundsException) {
    // Empty text.
    null
}

/** The same colour with its alpha set to [alpha] (0 to 1). */
fun Int.withAlpha(alpha: Float): Int = (this and 0x00FFFFFF) or ((alpha * 255).roundToInt().coerceIn(0, 255) shl 24)

/** "#RRGGBB", as web pages take a colour. */
fun Int.toHexString(): String = String.format("#%06X", this and 0x00FFFFFF)
