/*
 * Recolours a text view from the theme's colour, drawing the main text at 70% opacity and the
 * secondary text at 50% so the secondary text reads fainter.
 */
package com.allenex.syrefen.multievent.ui.common

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import dalbezo.appcompat.widget.secondaryTextColor
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.services.theme.DynamicThemeApplier
import com.allenex.syrefen.services.theme.color
import com.allenex.syrefen.withAlpha

@Keep
class EmptyViewThemeTransformer :
    DynamicThemeApplier.ViewTransformer<Theme> {

    override fun transform(
        view: View,
        provider: DynamicThemeApplier.ValueProvider<Theme>
    ) {
        // Views that are not a TextView are left untouched.
        if (view is TextView) {
            view.setTextColor(
                ColorStateList.valueOf(provider.value.color(view.context)
                    .withAlpha(0.7f))
            )
            view.secondaryTextColor =
                    ColorStateList.valueOf(provider.value.color(view.context)
                            .withAlpha(0.5f))
        }
    }
}
