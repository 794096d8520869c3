/*
 * Declares the map screen's view contract: it receives a presenter and a GoogleMap, toggles the
 * loading, error, panel and marker display, and receives activity results.
 */
package com.allenex.syrefen.maps.ui.common

import com.google.android.gms.maps.GoogleMap
import com.allenex.syrefen.ui.services.ActivityHost
import com.sothree.slidinguppanel.SlidingUpPanelLayout

interface MapScreen : ActivityHost.ActivityResultListener {

    fun setPresenter(presenter: MapBaseView)

    fun setGoogleMap(map: GoogleMap)

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun setPanelState(panelState: SlidingUpPanelLayout.PanelState)

    fun hideMarkers()
}
