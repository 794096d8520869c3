/*
 * Tints the view's existing background in place: white_30 for Theme.LIGHT and dark_10 otherwise.
 * These are the same colours TransformerBackgroundChip uses for its unselected chip background.
 */
package com.allenex.syrefen.services.theme

import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.ui.attributes.drawable.tintDrawable

@Keep
class TransformerBackgroundTintTransparentView : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        // mutate() keeps the tint off other views that share this drawable's state. The view must
        // already have a background.
        view.background = view.background.mutate().apply {
            tintDrawable(this,
                    ContextCompat.getColor(
                            view.context,
                            if (provider.value == Theme.LIGHT) ColorRes.white_30 else ColorRes.dark_10
                    )
            )
        }
    }
}
