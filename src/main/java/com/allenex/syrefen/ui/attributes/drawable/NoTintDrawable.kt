/*
 * Wraps a drawable so that tint and color filter calls made on the wrapper are dropped, which
 * keeps the wrapped drawable's own colors.
 */
package com.allenex.syrefen.ui.attributes.drawable

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * Drawable wrapper that ignores tint and color filter changes.
 */
@SuppressLint("RestrictedApi")
internal class NoTintDrawable(drawable: Drawable) : DrawableWrapper(drawable) {
    /**
     * Each of these four overrides has an empty body, so these calls never reach the wrapped
     * drawable.
     */
    override fun setTint(tintColor: Int) {
    }
    override fun setTintList(tint: ColorStateList?) {
    }
    override fun setColorFilter(colorFilter: ColorFilter?) {
    }
    override fun setColorFilter(color: Int, mode: PorterDuff.Mode) {
    }
}
