/*
 * Gives a chip a two-state background built from one drawable resource. The selected state uses
 * the drawable as loaded. Every other state uses a mutated copy tinted white_30 under Theme.LIGHT
 * and dark_10 under any other theme.
 */
package com.allenex.syrefen.services.theme

import android.graphics.drawable.StateListDrawable
import android.view.View

import androidx.core.content.ContextCompat

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.ui.attributes.drawable.tintDrawable

class TransformerBackgroundChip : DynamicThemeApplier.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Theme>) {

        // If either load returns null, the view keeps its current background.
        ContextCompat.getDrawable(view.context, DrawableIds.chip_background)?.run {
            // A second copy is loaded and mutate() detaches its state, so tinting it does not
            // recolour this drawable or other users of the same resource.
            val backgroundChipDisabled = (ContextCompat.getDrawable(view.context, DrawableIds.chip_background)
                    ?: return@run).mutate().apply {
                tintDrawable(this,
                        ContextCompat.getColor(
                                view.context,
                                if (provider.value == Theme.LIGHT) ColorRes.white_30 else ColorRes.dark_10
                        )
                )
            }

            // StateListDrawable uses the first matching entry, and the empty state set matches
            // every state. The selected entry must therefore be added first, or it would never
            // show.
            view.background = StateListDrawable().apply {
                addState(STATE_SELECTED, this@run)
                addState(STATE_EMPTY, backgroundChipDisabled)
            }
        }
    }

    companion object {
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
        private val STATE_EMPTY = IntArray(0)
    }
}
