/*
 * Tints images by state: the provided colour for the first state set in SelectedStates and
 * blue_grey for the second.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

@Keep
class TransformerImageTintSelectable : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        // This ImageView is the app's own widget class, not android.widget.ImageView, so plain
        // platform ImageViews are skipped.
        if (view is ImageView) {
            ImageViewCompat.setImageTintList(
                    view,
                    ColorStateList(
                            SelectedStates,
                            intArrayOf(
                                    provider.value,
                                    ContextCompat.getColor(view.context, ColorRes.blue_grey)
                            )
                    )
            )
        }
    }
}
