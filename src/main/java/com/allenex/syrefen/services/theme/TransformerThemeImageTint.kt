/*
 * Tints an ImageView's image with the Theme's colour through ImageViewCompat. The compat call
 * keeps the tint working on older platform versions, and non-ImageView views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.api.common.entities.Theme

@Keep
internal class TransformerThemeImageTint : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        (view as? ImageView)?.let {
            ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(provider.value.getColor(it.context)))
        }
    }
}
