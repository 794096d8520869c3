/*
 * Screen operations a favorites presenter calls on its view.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

interface FavoritesView {

    fun showFavorites(favorites: FavoriteItemsState)

    fun hideProgress()

    fun showList()

    fun showPlaceholder()

    fun refreshDecorations()
}
