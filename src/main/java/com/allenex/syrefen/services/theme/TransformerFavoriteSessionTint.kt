/*
 * Tints a CompoundButton's button drawable through CompoundButtonCompat using CheckedStates. The
 * first state set always gets sunflower_yellow. The second gets white_40 under Theme.LIGHT and
 * blue_grey_50 under any other theme. Only the second colour depends on the theme, and views that
 * are not CompoundButtons are ignored.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.ui.attributes.drawable.CheckedStates

@Keep
class TransformerFavoriteSessionTint : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {
        if (view is CompoundButton) {
            CompoundButtonCompat.setButtonTintList(
                    view,
                    ColorStateList(
                            CheckedStates,
                            intArrayOf(
                                    ContextCompat.getColor(view.context, ColorRes.sunflower_yellow),
                                    ContextCompat.getColor(
                                            view.context,
                                            if (provider.value == Theme.LIGHT) ColorRes.white_40 else ColorRes.blue_grey_50
                                    )
                            )
                    )
            )
        }
    }
}
