/*
 * Resolves theme attributes to resource ids through Theme.resolveAttribute. The other functions
 * are aliases for Java callers and for call sites that ask for a theme. The JvmName keeps the
 * extension from clashing on the JVM with the two-argument resolveResourceId, which has the same
 * signature there.
 */
@file:JvmName("ThemeResources")

package com.allenex.syrefen.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The resource id a theme attribute of the context points at (a drawable, a style...), or 0 when
 * the theme does not set it.
 */
@JvmName("resolveResourceIdOf")
fun Context.resolveResourceId(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // The true follows references, so an attribute that points at another attribute ends at the
    // final resource.
    return if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0
}

fun resolveResourceId(context: Context, @AttrRes attr: Int): Int = context.resolveResourceId(attr)

/**
 * The theme (style) a theme attribute of the context names, for wrapping a view's context in it.
 */
fun Context.resolveThemeRes(@AttrRes attr: Int): Int = resolveResourceId(attr)

fun getThemeId(context: Context, @AttrRes attr: Int): Int = context.resolveResourceId(attr)
