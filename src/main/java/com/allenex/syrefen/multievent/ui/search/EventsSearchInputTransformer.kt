/*
 * Themes the search input: takes the view's layered background, tints its input layer by the
 * current Theme and sets it back on the view.
 */
package com.allenex.syrefen.multievent.ui.search

import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.multievent.ColorIds
import com.allenex.syrefen.multievent.Ids
import com.allenex.syrefen.services.theme.DynamicThemeApplier.ValueProvider
import com.allenex.syrefen.services.theme.DynamicThemeApplier.ViewTransformer
import com.allenex.syrefen.ui.attributes.drawable.tintDrawable

@Keep
class EventsSearchInputTransformer : ViewTransformer<Theme> {

    override fun transform(view: View, provider: ValueProvider<Theme>) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background resource.
        val background = ((view.background as? LayerDrawable)?.mutate() as? LayerDrawable)?.also { layers ->

            val inputDrawable = layers.findDrawableByLayerId(Ids.event_search_edit_text_background)

            inputDrawable?.apply {
                val inputColor = when (provider.value) {
                    // Any theme other than LIGHT gets dark_10.
                    Theme.LIGHT -> ColorIds.white_30
                    else -> ColorIds.dark_10
                }

                val context = view.context
                tintDrawable(this, ContextCompat.getColor(context, inputColor))
            }
        }

        view.background = background
    }
}
