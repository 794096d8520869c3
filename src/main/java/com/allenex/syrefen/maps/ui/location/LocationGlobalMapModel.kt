/*
 * Gives the global map model the markers for one location. The repository's pin for this event and
 * map id becomes a one-element marker list.
 */
package com.allenex.syrefen.maps.ui.location

import com.allenex.syrefen.maps.data.GlobalMapPin
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MarkerProvider.MarkerItem
import com.allenex.syrefen.maps.ui.common.SessionMarkerItem
import com.allenex.syrefen.maps.ui.global.GlobalMapModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.koin.core.inject

internal class LocationGlobalMapModel(
	private val eventId: Long,
	private val mapId: Long
): GlobalMapModel(eventId) {

	private val maps: InternalMapsRepository by inject()

	override fun getMarkers(): Observable<List<MarkerItem>> {
		return maps.getGlobalMapPin(eventId, mapId)
			.map(PinItemsMapper).distinctUntilChanged()
	}

	/**
	 * A stateless singleton, so one mapper instance is shared across calls.
	 */
	private object PinItemsMapper : Function<GlobalMapPin, List<MarkerItem>> {
		override fun apply(pin: GlobalMapPin) = listOf(SessionMarkerItem.fromSessionInfo(pin))
	}

}
