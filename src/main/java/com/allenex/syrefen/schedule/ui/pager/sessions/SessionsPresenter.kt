package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

/**
 * Receives user actions from the sessions screen, with the tapped item or new favorite flag.
 */
internal interface SessionsPresenter {
    fun selectDay(day: DayItem)
    fun selectLocation(location: LocationItem)
    fun openSession(session: ScheduleItem.SessionItem)
    fun updateFavorite(session: ScheduleItem.SessionItem, favorite: Boolean)
    fun openImageAdvertisement(advertisement: ScheduleItem.AdvertisementItem)
    fun openTextAdvertisement(advertisement: ScheduleItem.AdvertisementItem)
    fun attach(view: SessionsView)
    fun detach()
}
