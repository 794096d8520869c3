/*
 * Forwards touches that start inside a rectangle of the parent to a delegate view, and keeps the
 * gesture alive while it stays within that rectangle grown by the system touch slop. A DOWN inside
 * bounds sets pressed. Later MOVE, UP and CANCEL events are forwarded only while pressed, and UP
 * or CANCEL clear it. Each forwarded event is moved to the delegate's centre when it is inside, or
 * to a point outside the view otherwise.
 */
package com.allenex.syrefen.ui.animation

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

internal class ExpandedTouchDelegate(

    private val bounds: Rect,
    private val delegateView: View

) : TouchDelegate(bounds, delegateView) {

    private val touchSlop: Int

    private val expandedBounds: Rect

    private var pressed: Boolean = false

    init {

        val configuration = ViewConfiguration.get(delegateView.context)
        touchSlop = configuration.scaledTouchSlop

        // With a slop of 24 px, bounds (0,0,100,100) become (-24,-24,124,124).
        expandedBounds = Rect(bounds).apply { inset(-touchSlop, -touchSlop) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val x = event.x.toInt()
        val y = event.y.toInt()

        var sendToDelegate = false
        var hit = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (bounds.contains(x, y)) {
                    pressed = true
                    sendToDelegate = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                sendToDelegate = pressed
                hit = expandedBounds.contains(x, y)
                pressed = (event.action != MotionEvent.ACTION_UP) && pressed
            }
            MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = pressed
                pressed = false
            }
        }
        val handled: Boolean
        if (sendToDelegate) {

            with(delegateView) {
                if (hit) {
                    event.setLocation(width / 2f, height / 2f)
                } else {
                    // (-2·slop, -2·slop) lies above and to the left of the view, so the view
                    // treats the finger as having left it.
                    event.setLocation((-touchSlop * 2).toFloat(), (-touchSlop * 2).toFloat())
                }
                handled = dispatchTouchEvent(event)
            }
        } else {
            handled = false
        }
        return handled
    }
}
