/*
 * Entrance animations for screen content, run on the view's own ViewPropertyAnimator.
 */
package com.allenex.syrefen.ui.navigation.animation

import android.view.View

/**
 * Screen-content animations.
 */
object ViewAnimations {

    /**
     * Shows the view by fading it in while it moves down into place.
     */
    fun appearDown(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.alpha = 0f
        // Starts 16dp above its place: at density 2 that is 32 pixels up, animated back to 0.
        view.translationY = -view.resources.displayMetrics.density * 16
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .start()
    }
}
