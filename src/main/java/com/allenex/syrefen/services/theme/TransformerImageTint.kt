/*
 * Gives an android ImageView a single-colour image tint built from the provided value. It reads
 * the current tint list first and replaces it only when the comparison finds the two unequal.
 * Other views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.core.widget.ImageViewCompat

@Keep
class TransformerImageTint : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is ImageView) {
            val tint = ImageViewCompat.getImageTintList(view)
            val newTint = ColorStateList.valueOf(provider.value)

            if (newTint != tint) {
                ImageViewCompat.setImageTintList(view, newTint)
            }
        }
    }
}
