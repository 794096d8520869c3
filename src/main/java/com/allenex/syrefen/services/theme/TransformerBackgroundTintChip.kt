/*
 * Tints a chip background by state. The provided colour goes with the first state set in
 * SelectedStates and Color.TRANSPARENT with the second, so in the second case the background is
 * tinted fully transparent.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import androidx.annotation.Keep

import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

import androidx.core.view.ViewCompat

@Keep
class TransformerBackgroundTintChip : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        ViewCompat.setBackgroundTintList(
                view,
                ColorStateList(
                        SelectedStates,
                        intArrayOf(provider.value, Color.TRANSPARENT)
                )
        )
    }
}
