/*
 * Holds shared state arrays for checked and selected color state lists, plus a helper that
 * recolors a drawable in place according to its concrete type.
 */
package com.allenex.syrefen.ui.attributes.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable

/**
 * The checked entry comes first and the empty fallback last, because a color state list uses the
 * first entry that matches.
 */
private val checkedStates: Array<IntArray> =
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())

private val selectedStates: Array<IntArray> =
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())

val CheckedStates get() = checkedStates

val SelectedStates get() = selectedStates

/**
 * Each layer of a LayerDrawable is recursed into, so nested layers get the same color, while
 * unlisted drawable types are left untouched.
 */
tailrec fun tintDrawable(drawable: Drawable?, color: Int): Unit =
        when (drawable) {
            is ShapeDrawable -> drawable.paint.color = color
            is GradientDrawable -> drawable.setColor(color)
            is ColorDrawable -> drawable.color = color
            is RippleDrawable -> drawable.setColor(ColorStateList.valueOf(color))
            is LayerDrawable -> 0
                    .rangeTo(drawable.numberOfLayers - 1)
                    .forEach { tintDrawable(drawable.getDrawable(it), color) }

            else -> {
            }
        }
