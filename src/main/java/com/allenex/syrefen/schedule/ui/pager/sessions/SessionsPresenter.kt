package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

/**
 * Receives user actions from the sessions screen, with the tapped item or new favorite flag.
 */
internal interface SessionsPresenter {
    fun onDaySelected(day: DayItem)
    fun onLocationSelected(location: LocationItem)
    fun onSessionClicked(session: ScheduleItem.SessionItem)
    fun onSessionChecked(session: ScheduleItem.SessionItem, favorite: Boolean)
    fun onAdvertisementClicked(advertisement: ScheduleItem.AdvertisementItem)
    fun onViewReady()
    fun attachView(view: SessionsView)
}
