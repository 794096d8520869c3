/*
 * Presenter contract for the session list; attachView and detachView bracket a view's lifetime,
 * and the other methods receive user actions.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

internal interface SessionsPresenter {

    fun attachView(view: SessionsListView)

    fun onFavoriteChanged(item: ScheduleItem.SessionItem, favorite: Boolean)

    fun onSessionClick(item: ScheduleItem.SessionItem)

    fun onAdvertClick(advert: ScheduleItem.AdvertisementItem)

    fun detachView()
}
