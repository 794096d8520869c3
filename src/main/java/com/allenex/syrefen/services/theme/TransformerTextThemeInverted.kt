/*
 * Sets a TextView's text colour to the inverse of the Theme's colour: the dark theme gives white,
 * and every other theme gives dark. Other views are skipped.
 */
package com.allenex.syrefen.services.theme

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.allenex.syrefen.api.common.entities.Theme

@Keep
internal class TransformerTextThemeInverted : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        (view as? TextView)?.setTextColor(provider.value.getColorInverted(view.context))
    }
}
