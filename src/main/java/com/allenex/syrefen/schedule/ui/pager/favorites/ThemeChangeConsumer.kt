/*
 * Refreshes the favorites view's decorations whenever a theme arrives, ignoring the theme value
 * itself.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.api.common.entities.Theme
import io.reactivex.functions.Consumer

internal class ThemeChangeConsumer(private val view: FavoritesView) : Consumer<Theme> {
    override fun accept(theme: Theme) {
        view.refreshDecorations()
    }
}
