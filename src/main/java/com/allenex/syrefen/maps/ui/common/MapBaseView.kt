/*
 * Adds to MapView the calls a presenter makes; each state has its own show and hide pair rather
 * than one state setter, so the presenter itself decides which states to hide before showing
 * another.
 */
package com.allenex.syrefen.maps.ui.common

/**
 * The map view as its presenter (MapScreen) drives it: loading, error and empty states, the Google
 * map itself and the panel of the selected pin.
 */
interface MapBaseView : MapView {

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun hideError()

    fun showEmptyView()

    fun hideEmptyView()

    /**
     * Starts the map (or resumes the one already there) and hands it to the presenter.
     */
    fun initMap()

    fun pauseMap()

    fun showMap()

    fun hideMap()

    /**
     * Collapses the pin panel when it is open.
     */
    fun togglePanel()

    /**
     * Fills the panel with the given marker item.
     */
    fun showPin(pin: MarkerProvider.MarkerItem)

    fun showErrorDialog(error: String)

    fun setDirectionsButtonVisible(visible: Boolean)

    fun setSessionsButtonVisible(visible: Boolean)
}
