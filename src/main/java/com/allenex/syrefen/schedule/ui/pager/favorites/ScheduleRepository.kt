/*
 * Data access for schedule favorites: a completable favorite toggle, a stream of ready-made
 * favorites list state, and a theme stream, all as RxJava types.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.Observable

interface ScheduleRepository {

    fun setFavorite(item: ScheduleItem.SessionItem, favorite: Boolean): io.reactivex.Completable

    fun observeFavorites(): Observable<FavoriteItemsState>

    fun observeTheme(): Observable<Theme>
}
