package com.allenex.syrefen.meetings.ui.locations.list

import com.minyushov.adapter.f_2

/**
 * The presenter calls these from showState, which picks a fixed sequence for each State.
 */
interface MeetingsLocationsView {

    fun setItems(items: List<f_2>)
    fun showLocations()
    fun showLoading()
    fun hideLoading()
    fun hideInfo()
    fun showServerError()
    fun showNetworkError()
}
