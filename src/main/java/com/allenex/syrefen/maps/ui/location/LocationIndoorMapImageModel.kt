/*
 * Finds one indoor item for a location by event id, map id and title.
 */
package com.allenex.syrefen.maps.ui.location

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import org.koin.core.inject

internal class LocationIndoorMapImageModel(
	private val eventId: Long,
	private val mapId: Long,
	private val title: String
) :
	LocationMapModel() {

	private val maps: InternalMapsRepository by inject()

	private val currentMap = BehaviorRelay.create<IndoorItem>()

	/**
	 * doOnNext pushes each found item into the currentMap relay as a side effect, so the relay
	 * keeps the latest item.
	 */
	override fun currentMap() =
		maps.findIndoorItem(eventId, mapId, title).doOnNext(currentMap)

}
