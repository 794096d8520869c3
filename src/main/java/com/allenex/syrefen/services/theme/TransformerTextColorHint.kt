/*
 * Sets a TextView's hint colour to the colour ThemeColors.resolveColor gives for the theme, passed
 * through withAlpha(0.5f). TransformerBackgroundTheme uses the same resolved colour for
 * backgrounds.
 */
package com.allenex.syrefen.services.theme

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.withAlpha

@Keep
class TransformerTextColorHint : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        if (view is TextView) {
            view.setHintTextColor(
                    ThemeColors.resolveColor(provider.value, view.context).withAlpha(0.5f)
            )
        }
    }
}
