/*
 * Enlarges the touch area of child views by installing touch delegates on this parent, which must
 * be a View. The extraSpaceDp argument is read as a dimension resource and converted to pixels.
 * Binding needs the children's hit rectangles, so it runs at once if the parent is laid out with
 * no pending layout; otherwise it runs once, on the next layout change. A parent that already has
 * a touch delegate keeps it.
 */
package com.allenex.syrefen.ui.animation

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat

/**
 * Sets up the default touch delegate for the view.
 */
fun ViewParent.setupDefaultTouchDelegate(extraSpaceDp: Int, delegate: View): View = (this as View).apply {
    val extraSpace = context.resources.getDimensionPixelOffset(extraSpaceDp)

    fun View.bind() {
        if (touchDelegate == null) {
            val bounds = Rect()
            delegate.getHitRect(bounds)

            // Negative insets grow each side: hit rect (10,10,50,50) with 16 px extra becomes
            // (-6,-6,66,66).
            bounds.inset(-extraSpace, -extraSpace)
            touchDelegate = ExpandedTouchDelegate(bounds, delegate)
        }
    }
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        bind()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                bind()
            }
        })
    }
}

/**
 * Sets up the default touch delegates for the view.
 */
fun ViewParent.setupDefaultTouchDelegates(extraSpaceDp: Int, vararg delegates: View): View = (this as View).apply {
    val extraSpace = context.resources.getDimensionPixelOffset(extraSpaceDp)

    fun View.bind() {
        if (touchDelegate == null) {
            var firstDelegate: CompositeTouchDelegate? = null

            delegates.forEach { touchDelegateView ->

                val bounds = Rect()
                touchDelegateView.getHitRect(bounds)

                bounds.inset(-extraSpace, -extraSpace)

                // addDelegate returns Unit, so the elvis branch runs only while firstDelegate is
                // null. The first view becomes the composite's own target, and later views are
                // added as ExpandedTouchDelegates.
                firstDelegate
                    ?.addDelegate(ExpandedTouchDelegate(bounds, touchDelegateView))
                    ?: let { firstDelegate = CompositeTouchDelegate(bounds, touchDelegateView) }
            }

            // With no views this stays null.
            touchDelegate = firstDelegate
        }
    }
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        bind()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                bind()
            }
        })
    }
}
