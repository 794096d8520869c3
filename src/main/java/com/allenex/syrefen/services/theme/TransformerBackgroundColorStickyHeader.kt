/*
 * Colours a sticky header's background from the theme: white_90 for Theme.LIGHT and blue_grey_90
 * for any other value, with the resource resolved against the view's context on each call.
 */
package com.allenex.syrefen.services.theme

import android.view.View

import androidx.core.content.ContextCompat

import com.allenex.syrefen.api.common.entities.Theme

class TransformerBackgroundColorStickyHeader : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        view.setBackgroundColor(
                ContextCompat.getColor(
                        view.context,
                        if (provider.value == Theme.LIGHT) ColorRes.white_90 else ColorRes.blue_grey_90
                )
        )
    }
}
