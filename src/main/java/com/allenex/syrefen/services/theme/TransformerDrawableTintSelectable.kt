/*
 * Tints a TextView's compound drawables by state, pairing the provided colour with the first state
 * set of SelectedStates and blue_grey with the second. Views that are not TextViews are left
 * unchanged.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import dalbezo.appcompat.widget.setDrawableTintCompat

import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

@Keep
class TransformerDrawableTintSelectable : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        // ColorStateList uses the first matching state set, so the order of the colours must
        // follow SelectedStates.
        when (view) {
            is TextView -> view.setDrawableTintCompat(
                    ColorStateList(
                            SelectedStates,
                            intArrayOf(
                                    provider.value,
                                    ContextCompat.getColor(view.context, ColorRes.blue_grey)
                            )
                    ))
        }
    }
}
