package com.allenex.syrefen.meetings.ui.locations.list

import com.minyushov.adapter.AdapterItem

interface MeetingsLocationsView {

    /**
     * Replaces the list rows with the given items.
     */
    fun setItems(items: List<AdapterItem>)
    fun showLocations()
    fun showLoading()
    fun hideLoading()
    fun hideInfo()
    fun showServerError()
    fun showNetworkError()
}
