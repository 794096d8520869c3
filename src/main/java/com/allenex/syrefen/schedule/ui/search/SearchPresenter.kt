/*
 * Presenter contract for search: attachView and detachView bind it to a view, and the remaining
 * methods receive user actions from that view.
 */
package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

internal interface SearchPresenter {
    fun attachView(view: SearchViewContract)
    fun detachView()

    fun onBackPressed()
    fun onTagSelected(item: ScheduleItem.AdvertisementItem)
    fun onSessionSelected(item: ScheduleItem.SessionItem)
    fun onFavoriteToggled(item: ScheduleItem.SessionItem, isFavorite: Boolean)
}
