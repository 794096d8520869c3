/*
 * Applies one ColorStateList to a view tree. A Toolbar gets title and navigation icon tint, and
 * MenuItemView2 gets setTint. The walk descends into every ViewGroup, and each group visited gets
 * the same hierarchy listener. For setTintCompat that listener is a TintChildListener, which
 * re-enters this walk for children added later.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.allenex.syrefen.ui.common.menu.MenuItemView2

@SuppressLint("RestrictedApi")
fun applyTint(view: View, tint: ColorStateList, listener: ViewGroup.OnHierarchyChangeListener) =
        applyTintRecursively(view, tint, listener)

@SuppressLint("RestrictedApi")
fun Toolbar.setTintCompat(tint: ColorStateList) =
        applyTintRecursively(this, tint, TintChildListener(tint))

// Tints the view itself, then every child view group, and keeps tinting children added later
private fun applyTintRecursively(v: View, tint: ColorStateList, listener: ViewGroup.OnHierarchyChangeListener) {
    when (v) {
        is Toolbar -> {
            v.setTitleTextColor(tint)
            v.setNavigationIconTint(tint)
        }

        is MenuItemView2 -> v.setTint(tint)

        else -> {
        }
    }
    if (v is ViewGroup) {
        for (i in 0.rangeTo(v.childCount - 1)) applyTintRecursively(v.getChildAt(i), tint, listener)
        // This replaces any hierarchy listener the group already had.
        v.setOnHierarchyChangeListener(listener)
    }
}

fun Toolbar.setNavigationIconTint(@ColorInt tint: Int) =
        ColorStateList.valueOf(tint).run {
            setNavigationIconTint(this)
        }

@SuppressLint("RestrictedApi")
fun Toolbar.setNavigationIconTint(tint: ColorStateList) {
    val navigationIcon = navigationIcon ?: return
    // mutate() keeps the tint from spreading to other users of the same drawable state.
    val unwrappedDrawable = navigationIcon.mutate()
    val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)

    // The wrapper is swapped in only when wrap returned a new object, and a LayerDrawable keeps
    // its original instance.
    if (navigationIcon != wrappedDrawable && navigationIcon !is LayerDrawable) {
        setNavigationIcon(wrappedDrawable)
    }

    DrawableCompat.setTintList(wrappedDrawable, tint)

    // On API 23 and lower, the tinted drawable is redrawn explicitly.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        wrappedDrawable.invalidateSelf()
    }
}
