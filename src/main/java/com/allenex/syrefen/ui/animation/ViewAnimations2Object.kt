/*
 * Gives callers one object for view animations. fadeIn, show and hide forward to the package's
 * top-level fades, with a duration taken from resources. expand and collapse animate the layout
 * height: they make the view visible, set layoutParams.height on every frame, set a fixed end
 * height, and then run action.
 */
package com.allenex.syrefen.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.ui.common.R

/**
 * The view animations as the screens call them (ViewAnimations2.fadeIn(view) ...): the fades of ViewAnimations2.kt,
 * and a height animation that opens or closes a view.
 */
object ViewAnimations2 {

    /**
     * Read from resources on each use; a null view gives the fades a duration of 0.
     */
    private val View.defaultDuration: Long
        get() = resources.getInteger(R.integer.animation_duration).toLong()

    @JvmStatic
    fun fadeIn(view: View?, duration: Long = view?.defaultDuration ?: 0L, action: (() -> Unit)? = null) =
        com.allenex.syrefen.ui.animation.show(view, duration, action = action)

    @JvmStatic
    fun show(view: View?, duration: Long = view?.defaultDuration ?: 0L, action: (() -> Unit)? = null) =
        com.allenex.syrefen.ui.animation.show(view, duration, action = action)

    @JvmStatic
    fun hide(view: View?, duration: Long = view?.defaultDuration ?: 0L, action: (() -> Unit)? = null) =
        com.allenex.syrefen.ui.animation.hide(view, duration, action = action)

    /** Opens the view from no height to the height its content needs. */
    @JvmStatic
    fun expand(view: View, action: (() -> Unit)? = null) {
        // Measures at the parent's width, so wrapped content gets its real height. A parent not
        // laid out yet gives width 0, and the measure is then unbounded.
        val width = (view.parent as? View)?.width ?: 0
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, if (width > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Ends at WRAP_CONTENT instead of the measured pixels, so the view can still grow or
        // shrink with its content afterwards.
        animateHeight(view, 0, view.measuredHeight, ViewGroup.LayoutParams.WRAP_CONTENT, action)
    }

    /** Closes the view to no height. */
    @JvmStatic
    fun collapse(view: View, action: (() -> Unit)? = null) =
        animateHeight(view, view.height, 0, 0, action)

    private fun animateHeight(view: View, from: Int, to: Int, endHeight: Int, action: (() -> Unit)?) {
        // Made visible first, so an expand from height 0 can be seen. After a collapse the view
        // stays visible at height 0.
        view.visibility = View.VISIBLE
        ValueAnimator.ofInt(from, to).apply {
            duration = view.defaultDuration
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.layoutParams.height = endHeight
                    view.requestLayout()
                    action?.invoke()
                }
            })
            start()
        }
    }
}
