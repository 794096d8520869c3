/*
 * Helpers over a Context: a copy whose configuration carries a chosen locale, theme lookups that
 * return 0 when an attribute is missing, and a tinted drawable.
 */
package com.allenex.syrefen.camera

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Locale

/**
 * Contexts and theme values in the app's own locale, apart from the device's.
 */
object LocalizedContexts {

    /**
     * A context whose resources use [locale].
     */
    @JvmStatic
    fun wrap(context: Context, locale: Locale): Context {
        // The configuration is copied, so the original context keeps its own locale.
        val configuration = android.content.res.Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * A dimension attribute of the context's theme, in pixels (0 when the theme has none).
     */
    @JvmStatic
    fun getDimensionAttribute(context: Context, attr: Int): Int {
        val value = TypedValue()
        // Passing true follows resource references to the final value before it is converted.
        return if (context.theme.resolveAttribute(attr, value, true))
            // Rounds to whole pixels, and a non-zero size never shrinks below one pixel.
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        else 0
    }

    /**
     * The drawable [resId], mutated and tinted with [color].
     */
    @JvmStatic
    fun drawableWithTint(context: Context, resId: Int, color: Int): Drawable? =
        AppCompatResources.getDrawable(context, resId)?.mutate()?.let { DrawableCompat.wrap(it) }
            ?.also { DrawableCompat.setTint(it, color) }

    /**
     * The resource id an attribute of the context's theme points at (0 when the theme has none).
     */
    @JvmStatic
    fun resolveAttrResId(context: Context, attr: Int): Int {
        val value = TypedValue()
        // resourceId is 0 when the attribute holds a plain value rather than a resource.
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
