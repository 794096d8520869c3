/*
 * Tints drawables with one colour: a TextView gets its compound drawables tinted, a ColorTintable
 * gets setTint, and any other view is left alone.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import dalbezo.appcompat.widget.setDrawableTintCompat

import com.allenex.syrefen.ui.common.widget.ColorTintable

@Keep
class TransformerDrawableTint : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        // TextView is checked first, so a TextView that is also ColorTintable gets only the
        // compound drawable tint.
        when (view) {
            is TextView -> view.setDrawableTintCompat(ColorStateList.valueOf(provider.value))
            is ColorTintable -> view.setTint(ColorStateList.valueOf(provider.value))
        }
    }
}
