/*
 * Lets a view report favorite toggles as a session item plus its new checked state.
 */
package com.allenex.syrefen.schedule.ui.common.view

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

internal interface FavoriteChangeSource {

    fun setOnFavoriteChangedListener(callback: ((ScheduleItem.SessionItem, Boolean) -> Unit)?)
}
