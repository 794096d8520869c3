/*
 * Reports a press held longer than LONG_PRESS_DURATION milliseconds: DOWN records the time, and a
 * later UP calls onLongPress and consumes the event; every other event returns false.
 */
package com.allenex.syrefen.ui.animation

import android.view.MotionEvent
import android.view.View

abstract class LongPressTouchListener : View.OnTouchListener {

    private var touchDownTime: Long = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP -> {

                // The test is strictly greater, so an UP exactly 4000 ms after DOWN is not a long
                // press.
                if (System.currentTimeMillis() - touchDownTime > LONG_PRESS_DURATION) {

                    onLongPress(v)

                    return true
                }
            }
        }

        return false
    }

    protected abstract fun onLongPress(v: View)

    companion object {

        private const val LONG_PRESS_DURATION = 4000
    }
}
