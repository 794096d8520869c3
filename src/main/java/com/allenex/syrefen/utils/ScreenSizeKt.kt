package com.allenex.syrefen.utils

import android.content.Context
import android.graphics.Point

/**
 * The screen size in pixels (width in x, height in y) of this context's display metrics.
 */
val Context.screenSize: Point
    get() = resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
