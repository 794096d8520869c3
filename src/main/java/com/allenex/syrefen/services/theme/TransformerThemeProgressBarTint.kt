/*
 * Tints a ProgressBar with the Theme's colour, dark for the dark theme and white otherwise. Views
 * that are not ProgressBars are left alone.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import dalbezo.appcompat.widget.setIndeterminateTintCompat
import dalbezo.appcompat.widget.setProgressTintCompat
import com.allenex.syrefen.api.common.entities.Theme

internal class TransformerThemeProgressBarTint : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        (view as? ProgressBar)?.let {
            val color = ColorStateList.valueOf(provider.value.getColor(it.context))
            // Only the tint for the bar's current mode is set. If isIndeterminate changes later,
            // the other mode keeps its earlier tint until this transformer runs again.
            if (it.isIndeterminate) {
                it.setIndeterminateTintCompat(color)
            } else {
                it.setProgressTintCompat(color)
            }
        }
    }
}
