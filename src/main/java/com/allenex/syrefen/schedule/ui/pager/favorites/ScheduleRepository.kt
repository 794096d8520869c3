package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import io.reactivex.n_2

/**
 * Reads and writes favorite sessions, and streams the current theme.
 */
interface ScheduleRepository {

    fun setFavorite(item: ScheduleItem.SessionItem, favorite: Boolean): io.reactivex.a

    fun observeFavorites(): n_2<FavoriteItemsState>

    fun observeTheme(): n_2<Theme>
}
