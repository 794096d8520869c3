/*
 * Maps the screen's dpi to one of six ordered density buckets.
 */
package com.allenex.display

import android.content.Context
import android.util.DisplayMetrics

/**
 * Screen density buckets; the lowercased name is the image density the backend understands.
 */
enum class Density {
    LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI
}

/**
 * The bucket of this context's screen: the smallest one whose dpi is not below the screen's.
 */
fun Context.toDensity(): Density {
    val dpi = resources.displayMetrics.densityDpi
    // Thresholds are checked from the lowest up, so a 400 dpi screen passes 320 and stops at 480,
    // giving XXHDPI; anything above 480 is XXXHDPI.
    return when {
        dpi <= DisplayMetrics.DENSITY_LOW -> Density.LDPI
        dpi <= DisplayMetrics.DENSITY_MEDIUM -> Density.MDPI
        dpi <= DisplayMetrics.DENSITY_HIGH -> Density.HDPI
        dpi <= DisplayMetrics.DENSITY_XHIGH -> Density.XHDPI
        dpi <= DisplayMetrics.DENSITY_XXHIGH -> Density.XXHDPI
        else -> Density.XXXHDPI
    }
}
