/*
 * Draws a round badge with a centered section letter that slides vertically beside a fast scroller
 * as progress changes. The oval ShapeDrawable is the view's background, so setBackgroundColor
 * recolors its paint instead of replacing the background. The vertical range is built once, after
 * the first layout, because its bottom limit needs the parent's height; until then setProgress
 * leaves y unchanged. Outside edit mode the badge starts fully transparent and is faded in or out
 * through a(alpha).
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.allenex.syrefen.ui.attributes.Attr
import com.allenex.syrefen.ui.attributes.StyleableIds
import n.a.a.g.a

class FastScrollerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
), a<String> {
    private val sectionLabel = TextView(
        context,
        null,
        Attr.fastScrollerIndicatorStyle
    )
    private val ovalBackground = ShapeDrawable(
        OvalShape()
    )
    /**
     * Pixel gap kept above and below the badge's travel, read from the styled attribute with 0 as
     * default.
     */
    private val verticalMargin: Int
    private var positionMapper: n.a.a.f.b.a? = null
    override fun setProgress(progress: Float) {
        positionMapper?.run {
            y = a(progress)
        }
    }

    override fun setBackgroundColor(color: Int) {
        ovalBackground.paint.color = color
    }

    override fun setSection(letter: String) {
        sectionLabel.text = letter
    }

    /**
     * Clears any view Animation, then animates alpha from its current value to the target through
     * the view's property animator.
     */
    override fun a(alpha: Float) {
        clearAnimation()
        with(animate()) {
            alpha(alpha)
            start()
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(
            changed,
            left,
            top,
            right,
            bottom
        )
        // The movement range depends on the parent's height, so it is built after the first layout
        if (null == positionMapper) {
            val rangeSrc = run {
                val topLimit = verticalMargin.toFloat()
                // Example: a 1000 px parent, a 100 px badge and a 16 px margin give limits 16 and
                // 884. The parent must be a ViewGroup or this cast throws, and the range is not
                // rebuilt if sizes change later.
                val bottomLimit = ((this@FastScrollerIndicator.parent as ViewGroup).height - height - verticalMargin).toFloat()
                n.a.a.f.a(
                    topLimit,
                    bottomLimit
                )
            }
            positionMapper = n.a.a.f.b.a(rangeSrc)
        }
    }

    private fun createLabelParams(): ViewGroup.LayoutParams {
        val params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        return params
    }

    init {
        val array = context.obtainStyledAttributes(
            attrs,
            StyleableIds.FastScrollerIndicator,
            defStyleAttr,
            0
        )
        verticalMargin = array.getDimensionPixelSize(
            StyleableIds.FastScrollerIndicator_verticalMargin,
            0
        )
        array.recycle()
        // In the layout editor a sample letter and color are shown at full opacity so the badge is
        // visible.
        if (isInEditMode) {
            setSection("A")
            setBackgroundColor(Color.parseColor("#511bdf"))
        } else {
            alpha = 0f
        }
        background = ovalBackground
        addView(
            sectionLabel,
            createLabelParams()
        )
    }
}
