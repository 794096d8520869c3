/*
 * Downloads indoor map info from the event's content path unless the repository reports the stored
 * content for this version as current, in which case Empty is emitted.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.MapApi
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function

class IndoorMapsOperation(request: EventDataRequest, repository: ContentRepository, api: MapApi):
	ReadOperation<IndoorMapsOperation.MapsData>(request) {
	sealed class MapsData : ReadOperation.Result {
		class Maps(val maps: List<IndoorMapInfo>) : MapsData()
		object Empty : MapsData()
	}

	private object MapsMapper: Function<List<IndoorMapInfo>, MapsData> {
		override fun apply(maps: List<IndoorMapInfo>) = MapsData.Maps(maps)
	}

	/**
	 * No observeOn is applied here, so results arrive on whatever thread the repository or API
	 * Single emits on, and errors reach the observer unchanged.
	 */
	private val result = repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version).
			flatMap { isUpToDate ->
				if (isUpToDate) Single.just<MapsData>(MapsData.Empty)
				else api.getIndoorMapInfos(request.contentPath).map(MapsMapper)
			}

	override fun subscribeActual(observer: SingleObserver<in MapsData>) {
		result.subscribe(observer)
	}
}
