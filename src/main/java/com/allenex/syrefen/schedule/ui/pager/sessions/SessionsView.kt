/*
 * Calls ScheduleSessionsPresenter makes on the sessions page: selector visibility and items,
 * schedule data, progress, clearing and scroll reset.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

internal interface SessionsView {
    fun showLocations()
    fun showData(data: SessionPositionIndex)
    fun hideProgress()
    fun clearSessions()
    fun showDays()
    fun hideDays()
    fun hideLocations()
    fun resetScroll()

    fun setDays(days: List<DayItem>)
    fun setLocations(locations: List<LocationItem>)
}
