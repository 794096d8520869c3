/*
 * Supplies global map data for one event from the injected InternalMapsRepository, turning session
 * pins into marker items and exposing the map type.
 */
package com.allenex.syrefen.maps.ui.global

import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MarkerProvider
import com.allenex.syrefen.maps.ui.common.SessionMarkerItem.fromSessionInfo
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

internal open class GlobalMapModel (private val eventId : Long) : GlobalMapPresenter, KoinComponent {

    private val maps by inject<InternalMapsRepository>()

    /**
     * distinctUntilChanged drops a converted list that equals the previous one, so an identical
     * set of pins does not reach subscribers a second time.
     */
    override fun getMarkers(): Observable<List<MarkerProvider.MarkerItem>> =
        maps.getGlobalMapPins(eventId)
            .map { pins -> pins.map { fromSessionInfo(it) } }
            .distinctUntilChanged()

    /**
     * Always reports 1 as the minimum cluster size.
     */
    override fun getMinClusterSize() = 1

    override fun getMapType(): Observable<Int> =
        maps.getGlobalMap(eventId).map { it.type }
}
