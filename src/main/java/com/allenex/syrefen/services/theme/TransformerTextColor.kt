/*
 * Gives a TextView one text colour for all states, replacing any state-dependent colours. Other
 * views are ignored.
 */
package com.allenex.syrefen.services.theme

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

@Keep
class TransformerTextColor : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is TextView) {
            view.setTextColor(provider.value)
        }
    }
}
