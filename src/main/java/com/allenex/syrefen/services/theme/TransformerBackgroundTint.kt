/*
 * Tints the view background with one colour for all states through ViewCompat. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.allenex.syrefen.services.theme

import android.content.res.ColorStateList
import android.view.View

import androidx.annotation.Keep

import androidx.core.view.ViewCompat

@Keep
class TransformerBackgroundTint : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(provider.value))
    }
}
