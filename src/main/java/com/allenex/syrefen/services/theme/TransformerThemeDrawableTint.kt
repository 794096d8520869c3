/*
 * Tints a view's drawables with the Theme's colour, dark or white, as a single-colour
 * ColorStateList. TextViews use the compat compound-drawable tint, and ColorTintable views use
 * their own setTint.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import dalbezo.appcompat.widget.setDrawableTintCompat
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.ui.common.widget.ColorTintable

@Keep
internal class TransformerThemeDrawableTint : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        // TextView is checked first, so a view that is both a TextView and ColorTintable only gets
        // its compound drawables tinted, and setTint is never called on it.
        if (view is TextView) {
            (view as TextView).setDrawableTintCompat(
                ColorStateList.valueOf(provider.value.getColor(view.context))
            )
        } else if (view is ColorTintable) {
            (view as ColorTintable).setTint(
                ColorStateList.valueOf(
                    provider.value.getColor(
                        view.context
                    )
                )
            )
        }
    }
}
