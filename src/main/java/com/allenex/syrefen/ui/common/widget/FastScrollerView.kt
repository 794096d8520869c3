/*
 * A fast-scroll bar whose handle drawable is tinted from a styled color, white when none is given.
 * a() builds both the progress calculator and the handle position mapper from the range 0 to the
 * bar's current height; until it runs, getScrollProgressCalculator returns null and a(progress)
 * does nothing.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.allenex.syrefen.ui.attributes.DrawableResources
import com.allenex.syrefen.ui.attributes.LayoutRes
import com.allenex.syrefen.ui.attributes.StyleableIds
import com.allenex.syrefen.ui.common.view.Tintable
import n.a.a.a

class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    a(context, attrs, defStyleAttr), n.a.a.e, Tintable
{
    private var scrollProgressCalculator: n.a.a.f.c.d? = null
    private var positionMapper: n.a.a.f.b.a? = null
    override fun getLayoutResourceId(): Int {
        return LayoutRes.v_fast_scroller
    }

    override fun setTint(tint: ColorStateList) {
        // The drawable is looked up on every call, and a missing resource throws instead of
        // leaving the handle untinted.
        val drawable = AppCompatResources.getDrawable(context, DrawableResources.fast_scroller_handle)
            ?: throw IllegalArgumentException("Unable to find drawable resource")
        DrawableCompat.setTintList(drawable, tint)
        setHandleBackground(drawable)
    }

    override fun a() {
        val rangeSrc = mBar.height.run { n.a.a.f.a(0F, this.toFloat()) }
        scrollProgressCalculator = n.a.a.f.c.c(rangeSrc)
        positionMapper = n.a.a.f.b.a(rangeSrc)
    }

    override fun getScrollProgressCalculator(): n.a.a.f.c.d? {
        return scrollProgressCalculator
    }

    override fun a(progress: Float) {
        // Handle moves are skipped while a layout pass is running, so a progress update cannot
        // shift the handle mid-layout.
        if (isInLayout) return
        positionMapper?.let {
            mHandle.y = it.a(progress)
        }
    }

    init {
        with(StyleableIds.FastScrollerView) {
            context.obtainStyledAttributes(attrs, this, defStyleAttr, 0).apply {
                setTint(getColorStateList(StyleableIds.FastScrollerView_tint) ?: ColorStateList.valueOf(Color.WHITE))
                recycle()
            }
        }
    }
}
