/*
 * Places a single pin on the indoor map shown for a location. currentMap feeds each found item
 * into a relay, and getMarkers follows that relay, so markers appear only once currentMap has been
 * subscribed and has emitted.
 */
package com.allenex.syrefen.maps.ui.location

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.SessionMarkerItem
import org.koin.core.inject

internal class LocationIndoorMapPinModel(
	private val eventId: Long,
	private val mapId: Long,
	private val title: String
) :
	LocationMapModel() {

	private val maps: InternalMapsRepository by inject()

	private val currentMap = BehaviorRelay.create<IndoorItem>()

	/**
	 * switchMap drops the previous item's pin stream whenever a different item arrives. The pin is
	 * placed relative to getCenter.
	 */
	override fun getMarkers() = currentMap.distinctUntilChanged().switchMap {
		maps.getIndoorMapPin(eventId, it.mapId, mapId)
			.map { pin -> listOf(SessionMarkerItem.fromPlacement(it, pin, getCenter())) }
	}

	override fun currentMap() =
		maps.getIndoorItem(eventId, mapId, title).doOnNext(currentMap)

}
