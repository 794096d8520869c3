/*
 * Extension functions that set a ProgressBar's tint list or tint mode for its indeterminate,
 * background, progress and secondary-progress drawables. On newer API levels they set the platform
 * property. On older ones they call the matching method only if the bar implements
 * ProgressBarTintable. On an older device with any other ProgressBar, the call does nothing.
 */
package dalbezo.appcompat.widget

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.widget.ProgressBar
import widget.tint.ProgressBarTintable

/**
 * ### 适配旧版本API的 ProgressBar着色
 *
 */

fun ProgressBar.setIndeterminateTintCompat(tintList: ColorStateList?) {
    // The indeterminate setters switch at API 21; the other three tints switch at API 22.
    if (Build.VERSION.SDK_INT >= 21) {
        indeterminateTintList = tintList
    } else if (this is ProgressBarTintable) {
        setSupportIndeterminateTintList(tintList)
    }
}

fun ProgressBar.setProgressBackgroundTintCompat(tintList: ColorStateList?) {
    // Below API 22, this background tint needs a ProgressBarTintable bar; otherwise it is dropped.
    if (Build.VERSION.SDK_INT >= 22) {
        progressBackgroundTintList = tintList
    } else if (this is ProgressBarTintable) {
        setSupportProgressBackgroundTintList(tintList)
    }
}

fun ProgressBar.setProgressTintCompat(tintList: ColorStateList?) {
    if (Build.VERSION.SDK_INT >= 22) {
        progressTintList = tintList
    } else if (this is ProgressBarTintable) {
        setSupportProgressTintList(tintList)
    }
}

fun ProgressBar.setSecondaryProgressTintCompat(tintList: ColorStateList?) {
    if (Build.VERSION.SDK_INT >= 22) {
        secondaryProgressTintList = tintList
    } else if (this is ProgressBarTintable) {
        setSupportSecondaryProgressTintList(tintList)
    }
}

/**
 * A null mode is passed through unchanged on both paths.
 */
fun ProgressBar.setIndeterminateTintModeCompat(mode: PorterDuff.Mode?) {
    if (Build.VERSION.SDK_INT >= 21) {
        indeterminateTintMode = mode
    } else if (this is ProgressBarTintable) {
        setSupportIndeterminateTintMode(mode)
    }
}

fun ProgressBar.setProgressBackgroundTintModeCompat(mode: PorterDuff.Mode?) {
    if (Build.VERSION.SDK_INT >= 22) {
        progressBackgroundTintMode = mode
    } else if (this is ProgressBarTintable) {
        setSupportProgressBackgroundTintMode(mode)
    }
}

fun ProgressBar.setProgressTintModeCompat(mode: PorterDuff.Mode?) {
    if (Build.VERSION.SDK_INT >= 22) {
        progressTintMode = mode
    } else if (this is ProgressBarTintable) {
        setSupportProgressTintMode(mode)
    }
}

/**
 * Same API 22 split as the other secondary, progress and background setters.
 */
fun ProgressBar.setSecondaryProgressTintModeCompat(mode: PorterDuff.Mode?) {
    if (Build.VERSION.SDK_INT >= 22) {
        secondaryProgressTintMode = mode
    } else if (this is ProgressBarTintable) {
        setSupportSecondaryProgressTintMode(mode)
    }
}
