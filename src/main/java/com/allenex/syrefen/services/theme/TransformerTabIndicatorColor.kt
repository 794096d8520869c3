/*
 * Sets a TabLayout's selected tab indicator to the provided colour; any other view is left
 * unchanged.
 */
package com.allenex.syrefen.services.theme

import android.view.View

import com.google.android.material.tabs.TabLayout

class TransformerTabIndicatorColor : DynamicThemeApplier.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeApplier.ValueProvider<Int>) {
        if (view is TabLayout) {
            view.setSelectedTabIndicatorColor(provider.value)
        }
    }
}
