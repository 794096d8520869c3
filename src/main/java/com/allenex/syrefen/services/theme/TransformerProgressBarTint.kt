/*
 * Tints a ProgressBar with the provided colour, choosing the drawable by its current mode. Other
 * views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar

import dalbezo.appcompat.widget.setIndeterminateTintCompat
import dalbezo.appcompat.widget.setProgressTintCompat

class TransformerProgressBarTint : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is ProgressBar) {
            val color = ColorStateList.valueOf(provider.value)
            // Only the drawable for the mode at call time is tinted, so switching mode later needs
            // the transformer to run again.
            if (view.isIndeterminate) {
                view.setIndeterminateTintCompat(color)
            } else {
                view.setProgressTintCompat(color)
            }
        }
    }
}
