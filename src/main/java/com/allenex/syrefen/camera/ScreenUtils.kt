/*
 * Reports the display size in pixels independent of the current rotation.
 */
package com.allenex.syrefen.camera

import android.content.Context
import android.graphics.Point

/**
 * Sizes of the device's screen.
 */
object ScreenUtils {

    /**
     * The screen size in pixels as in portrait, whatever the current orientation: the shorter side
     * in x, the longer in y.
     */
    @JvmStatic
    fun sizeWithoutOrientation(context: Context): Point =
            context.resources.displayMetrics.let {
                // Example: a 1920x1080 landscape display gives Point(1080, 1920), the same as in
                // portrait.
                Point(minOf(it.widthPixels, it.heightPixels), maxOf(it.widthPixels, it.heightPixels))
            }
}
