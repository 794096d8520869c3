/*
 * Shows a PIN as a horizontal row of TextViews, one per character. setText updates by comparing
 * the new text with pinText. It appends or trims cells at the end when one string is a prefix of
 * the other, and otherwise rebuilds the row. Trimming removes the last children by count, so the
 * child count must match pinText's length and no other code should add children.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.allenex.syrefen.registration.R

class PinInputView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private var pinText: String = ""

    init {
        orientation = HORIZONTAL
        if (isInEditMode) {
            // Layout-editor preview only; spaces get their own cells too.
            setText("123   ")
        }
    }

    private fun createDigitView(digit: Char): TextView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.dark))
        includeFontPadding = false
        textSize = 26f
        // The width is 22sp converted with the system display metrics. The height reuses textSize,
        // which now reads back 26sp in pixels, truncated.
        layoutParams = LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                22f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            textSize.toInt()
        )
        gravity = Gravity.CENTER
        text = digit.toString()
    }

    fun setText(text: String) {
        // Equal text is a no-op, so repeated calls add no views.
        if (pinText == text) return
        when {
            text.isEmpty() -> {
                removeAllViews()
                pinText = text
                return
            }
            // Extension case: going from "12" to "1234" adds cells for "3" and "4" only.
            text.length > pinText.length && text.indexOf(pinText) == 0 ->
                text.substring(pinText.length)
                    .toCharArray()
                    .forEach { digit ->
                        addView(createDigitView(digit))
                    }
            pinText.length > text.length && pinText.indexOf(text) == 0 -> {
                // Going from "1234" to "12" gives 2 here. Removal runs from the last index down,
                // so the indices still to be removed stay valid.
                val viewsCount = pinText.length - text.length
                (childCount - 1 downTo childCount - viewsCount).forEach { removeViewAt(it) }
            }
            else -> {
                // Neither string is a prefix of the other, for example "12" to "13", so every cell
                // is rebuilt.
                removeAllViews()
                text.toCharArray().forEach { digit ->
                    addView(createDigitView(digit))
                }
            }
        }
        pinText = text
    }
}
