/*
 * Sets the view background to the colour that ThemeColors.resolveColor picks for the current
 * theme, resolved against the view's context.
 */
package com.allenex.syrefen.services.theme

import android.view.View

import com.allenex.syrefen.api.common.entities.Theme

class TransformerBackgroundTheme : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        val theme = provider.value
        val context = view.context
        view.setBackgroundColor(ThemeColors.resolveColor(theme, context))
    }
}
