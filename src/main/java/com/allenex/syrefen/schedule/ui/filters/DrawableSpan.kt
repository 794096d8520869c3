/*
 * Replaces a text range with a drawable. The span reserves the drawable's intrinsic width and
 * draws the drawable as a square centred on the text's middle. A null drawable takes no width and
 * draws nothing.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

internal class DrawableSpan(private val drawable: Drawable?) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?) =
        drawable?.intrinsicWidth ?: 0

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        drawable?.let {
            // Square icon, vertically centered on the middle of the text
            val width = Math.min(it.intrinsicWidth, bottom - top)
            // Ascent is negative and descent positive, so with ascent -20 and descent 5 this gives
            // |-15| / 2 = 7.5 and centerY = y - 7.5. The square's side is capped at the line
            // height, so it can be drawn narrower than the width getSize reserved.
            val centerY = y - Math.abs(paint.descent() + paint.ascent()).div(2)

            val imageTop = centerY.toInt() - (width / 2)

            it.setBounds(x.toInt(), imageTop, x.toInt() + width, centerY.toInt() + (width / 2))
            it.draw(canvas)
        }
    }
}
