package com.allenex.syrefen.schedule.ui.pager.sessions

/**
 * Loading is shown and hidden by separate calls.
 */
internal interface SessionsView {
    fun showLoading()
    fun showState(state: SessionPositionIndex)
    fun hideLoading()
    fun showEmpty()
    fun showError()
    fun showDayPicker()
    fun showLocationPicker()
    fun showSessionDetails()

    fun setDays(items: List<DayItem>)
    fun setLocations(items: List<LocationItem>)
}
