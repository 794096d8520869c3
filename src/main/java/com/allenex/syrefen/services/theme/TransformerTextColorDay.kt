/*
 * Colours a TextView's text by state: the provided colour for the first state set of
 * SelectedStates and dark_50 for the second. The dark_50 entry does not change with the theme, and
 * other views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

@Keep
class TransformerTextColorDay : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is TextView) {
            view.setTextColor(
                    ColorStateList(
                            SelectedStates,
                            intArrayOf(
                                    provider.value,
                                    ContextCompat.getColor(view.context, ColorRes.dark_50)
                            )
                    )
            )
        }
    }
}
