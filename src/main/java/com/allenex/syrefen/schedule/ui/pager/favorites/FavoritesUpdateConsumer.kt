/*
 * On each favorites emission, hides the view's progress indicator and then hands the view the new
 * state.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import io.reactivex.functions.Consumer

internal class FavoritesUpdateConsumer(private val view: FavoritesView) :
    Consumer<FavoriteItemsState> {
    override fun accept(t: FavoriteItemsState) {
        view.hideProgress()
        view.showFavorites(t)
    }
}
