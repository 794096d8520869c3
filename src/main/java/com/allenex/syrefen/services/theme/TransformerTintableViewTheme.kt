/*
 * Tints any Tintable view with the Theme's colour, dark for the dark theme and white for all
 * others. It does this through a single-colour ColorStateList.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.ui.common.view.Tintable

internal class TransformerTintableViewTheme : DynamicThemeApplier.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        if (view is Tintable) {
            val tint = ColorStateList.valueOf(provider.value.getColor(view.context))
            view.setTint(tint)
        }
    }
}
