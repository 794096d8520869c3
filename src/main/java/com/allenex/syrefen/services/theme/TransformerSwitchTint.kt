/*
 * Applies one ColorStateList to a SwitchCompat's thumb and a half-transparent copy of it to the
 * track.
 */
package com.allenex.syrefen.services.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

class TransformerSwitchTint : DynamicThemeApplier.ViewTransformer<Int> {

    /**
     * A disabled switch gets blue_grey_30, an enabled and checked one gets the provided colour,
     * and anything else gets blue_grey. A negative attribute means the state must be absent.
     * Listing it first lets it win when a disabled switch is checked.
     */
    private fun buildColorStateList(context: Context, valueProvider: DynamicThemeApplier.ValueProvider<Int>) = ColorStateList(
            arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
            ),
            intArrayOf(
                    ContextCompat.getColor(context, ColorRes.blue_grey_30),
                    valueProvider.value,
                    ContextCompat.getColor(context, ColorRes.blue_grey)
            )
    )

    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is SwitchCompat) {
            val context = view.context
            val colorStateList = buildColorStateList(context, provider)

            view.thumbTintList = colorStateList
            // An alpha of 127 out of 255 gives each colour about half opacity.
            view.trackTintList = colorStateList.withAlpha(127)
        }
    }
}
