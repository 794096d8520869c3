/*
 * Sets a tab-style text colour on a TextView from an integer colour value. The view gets a
 * two-entry ColorStateList built against SelectedStates: the plain colour first, then the colour
 * passed through withAlpha(0.7f). Any view that is not a TextView is ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.allenex.syrefen.withAlpha
import com.allenex.syrefen.ui.attributes.drawable.SelectedStates

@Keep
internal class TransformerTextColorTab : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        (view as? TextView)?.setTextColor(
            ColorStateList(SelectedStates, intArrayOf(provider.value, provider.value.withAlpha(0.7f)))
        )
    }
}
