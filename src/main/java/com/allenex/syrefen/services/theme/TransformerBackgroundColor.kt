/*
 * Paints the view background with the provided colour, replacing any background drawable that is
 * not a plain colour.
 */
package com.allenex.syrefen.services.theme

import android.view.View

class TransformerBackgroundColor : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        view.setBackgroundColor(provider.value)
    }
}
