/*
 * Lets a view hold several touch delegates: the base delegate built from the constructor's bounds
 * and view sees each event first, then every added delegate sees it, and the result is true if any
 * of them handled it.
 */
package com.allenex.syrefen.ui.animation

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import java.util.ArrayList

internal class CompositeTouchDelegate(

    bounds: Rect,
    view: View

) : TouchDelegate(bounds, view) {

    private val delegates = ArrayList<TouchDelegate>()

    fun addDelegate(delegate: TouchDelegate?) {

        delegate?.let { delegates.add(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val x = event.x
        val y = event.y

        var handled = super.onTouchEvent(event)

        delegates.forEach {

            // Restores the original point, because a delegate may move the event before
            // dispatching it.
            event.setLocation(x, y)

            val delegated = it.onTouchEvent(event)

            handled = handled or delegated
        }

        return handled
    }
}
