/*
 * Remembers the last requested state, so repeated highlight or unhighlight calls neither restart
 * nor reverse the 150 ms transition twice.
 */
package com.allenex.syrefen.multievent.ui.search

import android.graphics.drawable.TransitionDrawable

/**
 * Switches the search input background between its default and highlighted states.
 */
internal class EventsSearchInputBackground(private val drawable: TransitionDrawable) {
    private var state = DrawableState.DEFAULT

    fun reset() {
        state = DrawableState.DEFAULT
        // Jumps back to the first layer without animating.
        drawable.resetTransition()
    }

    fun highlight() {
        if (state == DrawableState.HIGHLIGHTED) {
            return
        }

        state = DrawableState.HIGHLIGHTED
        drawable.startTransition(150)
    }

    fun unhighlight() {
        if (state == DrawableState.DEFAULT) {
            return
        }

        state = DrawableState.DEFAULT
        // Runs the forward transition backwards, also over 150 ms.
        drawable.reverseTransition(150)
    }

    private enum class DrawableState {
        DEFAULT,
        HIGHLIGHTED
    }
}
