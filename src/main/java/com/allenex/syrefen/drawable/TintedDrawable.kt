package com.allenex.syrefen.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * A copy of a drawable resource tinted with one colour; the resource itself stays untinted.
 */
fun Context.getTintedDrawable(@DrawableRes id: Int, @ColorInt color: Int): Drawable? =
    ContextCompat.getDrawable(this, id)
        ?.let { DrawableCompat.wrap(it.mutate()) }
        ?.also { DrawableCompat.setTint(it, color) }
