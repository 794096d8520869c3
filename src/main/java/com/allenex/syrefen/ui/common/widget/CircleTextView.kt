/*
 * A text view that draws a small tintable circle before its text and applies fixed padding, size,
 * font and color at construction. setColor recolors only the circle, and turning on single-line
 * mode also limits the view to one ellipsized line.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.ui.R

/**
 *  Circle drawable at left of text
 */
class CircleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : AppCompatTextView(context, attrs, style) {

    init {

        // Only top and bottom padding are forced to 2dp, and left and right keep whatever the
        // attributes set. All sizes here use system display metrics, not the context's.
        val topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
        val bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()

        setPadding(paddingLeft, topPadding, paddingRight, bottomPadding)

        // If the circle_shape drawable is missing, construction fails with
        // IllegalArgumentException.
        val circle = (AppCompatResources.getDrawable(context, R.drawable.circle_shape)
            ?: throw IllegalArgumentException("Unable to find drawable resource"))
            .let {
                val widthSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
                val heightSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
                // setCompoundDrawables draws using the drawable's own bounds, so they are first
                // set to a 12dp square.
                it.updateBounds(right = widthSize, bottom = heightSize)
                it
            }

        setCompoundDrawables(circle, null, null, null)

        compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()

        // This overrides any text size from XML attributes, and the float is read as sp.
        textSize = 12f

        typeface = Typeface.create(context.getString(R.string.font_medium), Typeface.NORMAL)

        setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
    }

    fun setColor(@ColorInt color: Int) = TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))

    override fun setSingleLine(singleLine: Boolean) {

        super.setSingleLine(singleLine)

        if (singleLine) {

            maxLines = 1

            // Turning single-line off leaves maxLines and ellipsize as they were.
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
