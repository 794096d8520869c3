/*
 * Colours chip text by state: white for the first state set of SelectedStates and the provided
 * colour for the second. This is the reverse of TransformerBackgroundTintChip, which puts the
 * provided colour first and transparent second.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

@Keep
class TransformerTextColorChip : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is TextView) {
            view.setTextColor(
                    ColorStateList(
                            SelectedStates,
                            intArrayOf(
                                    ContextCompat.getColor(view.context, ColorRes.white),
                                    provider.value
                            )
                    )
            )
        }
    }
}
