/*
 * Actions a favorites view calls on its presenter: attach and detach around visibility, opening a
 * session, toggling a favorite, and reacting once new favorites are shown.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

interface FavoritesPresenterContract {

    fun attachView(view: FavoritesView)

    fun detachView()

    fun openSession(item: ScheduleItem.SessionItem)

    fun setFavorite(item: ScheduleItem.SessionItem, favorite: Boolean)

    fun presentFavorites(favorites: FavoriteItemsState)
}
