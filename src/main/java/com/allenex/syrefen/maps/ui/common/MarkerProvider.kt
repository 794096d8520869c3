package com.allenex.syrefen.maps.ui.common

import io.reactivex.Observable
import maps.common.cluster.model.base.MapItem

interface MarkerProvider {

    /**
     * Each marker names the map and pin it belongs to, its pin type and its icon.
     */
    interface MarkerItem : MapItem {
        val mapId: Long
        val pinId: Long
        val type: Int
        val icon: Int
    }

    fun getMarkers(): Observable<List<MarkerItem>>
    /**
     * The minimum number of markers drawn as a cluster.
     */
    fun getMinClusterSize(): Int
}
