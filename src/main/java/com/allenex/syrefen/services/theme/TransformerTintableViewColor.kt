/*
 * Applies an integer colour directly as a single-colour tint to any view implementing Tintable.
 * Other views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import com.allenex.syrefen.ui.common.view.Tintable

internal class TransformerTintableViewColor : DynamicThemeApplier.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is Tintable) {
            view.setTint(ColorStateList.valueOf(provider.value))
        }
    }
}
