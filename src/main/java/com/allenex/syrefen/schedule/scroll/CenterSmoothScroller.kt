/*
 * Smooth-scrolls a horizontal list so a target item ends up centered, using an overshoot
 * animation. Scroll range and offset are captured when the scroller is built. When centering would
 * run past either end, it scrolls to that end instead.
 */
package com.allenex.syrefen.schedule.scroll

import android.content.Context
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class CenterSmoothScroller(context: Context,
                                    private val viewWidth: Int,
                                    private val scrollRange: Int,
                                    private val scrollOffset: Int) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val center = viewWidth / 2
        // dx is how far the target's midpoint lies from the view's midpoint. For example, with
        // viewWidth 1000 and a target spanning 700 to 900, dx is 800 - 500 = 300.
        val dx = (targetView.left + targetView.right) / 2 - center
        // The overshoot tension is 1.5 when the target's midpoint lies beyond the right edge (dx
        // greater than half the width), and 2.0 otherwise. With dx 300 and center 500, it is 2.0.
        val factor = if (dx > center) 1.5f else 2.0f

        // Near an edge the list can't center the target, so it scrolls to that edge instead
        val leftOut = dx < 0 && scrollOffset <= abs(dx)
        // The space left on the right is scrollRange minus the visible end. With range 3000 and
        // offset 1800, that is 3000 - 2800 = 200, which is at most 300, so the list scrolls by
        // 200.
        val rightOut = dx > 0 && scrollRange - (scrollOffset + viewWidth) <= dx

        when {
            // Scrolling by -scrollOffset brings the offset to exactly zero, which is the left end.
            leftOut -> action.update(-scrollOffset, 0, 300, androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            rightOut -> action.update(scrollRange - (scrollOffset + viewWidth), 0, 300, androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            else -> action.update(dx, 0, 500, OvershootInterpolator(factor))
        }
    }

    companion object
}
