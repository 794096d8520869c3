/*
 * Fades views out and in, and slides them up from below, using each view's ViewPropertyAnimator.
 * hide and show configure the animator and hand it to startWhenLaidOut, which starts it now or
 * after the next layout and marks the view visible. Durations default to an integer resource. With
 * a null view, the action runs at once.
 */
package com.allenex.syrefen.ui.animation

import android.view.View
import com.allenex.syrefen.ui.common.R

/**
 * Fades the view out and makes it invisible.
 */
fun hide(view: View?, duration: Long = view?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L, delay: Long = 0L, action: (() -> Unit)? = null) {

    view?.apply {

        animate().cancel()

        // A view that is already hidden or fully transparent is not animated; only the action
        // runs.
        if (visibility == View.VISIBLE && alpha != 0f) {

            animate()
                .alpha(0f)
                .setStartDelay(delay)
                .setDuration(duration)
                .withEndAction {

                    visibility = View.INVISIBLE

                    action?.invoke()
                }

            startWhenLaidOut(this)

        } else {

            action?.invoke()
        }

    } ?: action?.invoke()
}

fun show(view: View?, duration: Long = view?.resources?.getInteger(R.integer.animation_duration)?.toLong() ?: 0L, delay: Long = 0L, action: (() -> Unit)? = null) {

    view?.apply {

        if (visibility == View.VISIBLE && alpha == 1f) {

            action?.invoke()

        } else {

            animate().cancel()

            // The fade starts from the current alpha, so a view left at alpha 0 by hide fades in.
            animate()
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(duration)
                .withEndAction(action?.let { FunctionRunnable(it) })

            startWhenLaidOut(this)
        }

    } ?: action?.invoke()
}

/**
 * The slide from bottom animation
 */
fun slideFromBottom(view: View, duration: Long = view.resources.getInteger(R.integer.animation_duration).toLong(), delay: Long = 0L, action: (() -> Unit)? = null) {

    view.apply {

        alpha = 0f
        visibility = View.VISIBLE
        // Before layout the height is 0, so the view only fades.
        translationY = view.height.toFloat()

        animate()
            .setStartDelay(delay)
            .alpha(1f)
            .translationY(0f)
            .setDuration(duration)
            .withEndAction(action?.let { FunctionRunnable(it) })
            .start()
    }
}

/**
 * Starts the view animation once the view is laid out.
 */
internal fun startWhenLaidOut(view: View) {

    if (view.isLaidOut) {

        view.animate().start()

    } else {

        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

                v.removeOnLayoutChangeListener(this)

                view.animate().start()
            }
        })

        // Requesting a layout on the parent, unless it is already laying out, makes the pending
        // layout pass happen so the listener fires.
        view.parent.let { if (it is View && !it.isInLayout) it.requestLayout() }
    }

    view.visibility = View.VISIBLE
}
