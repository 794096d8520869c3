/*
 * Fetches the event's global map only when the event's components enable global maps and the
 * stored content is not current; otherwise it emits Empty. Failures of the repository check or of
 * the download reach the subscriber unchanged.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.MapApi
import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.areGlobalMapsEnabled
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class GlobalMapOperation(request: EventDataRequest, repository: ContentRepository, api: MapApi):
	ReadOperation<GlobalMapOperation.GlobalMapData>(request) {
	sealed class GlobalMapData : ReadOperation.Result {
		class MapValue(val map: GlobalMap) : GlobalMapData()
		object Empty : GlobalMapData()
	}

	private object MapValueMapper: Function<GlobalMap, GlobalMapData> {
		override fun apply(map: GlobalMap) = GlobalMapData.MapValue(map)
	}

	/**
	 * The disabled branch skips both the repository and observeOn, so its Empty reaches the
	 * observer on the subscribing thread; only the other branch is moved to the io scheduler.
	 */
	private val result = if (!request.settings.components.areGlobalMapsEnabled()) Single.just<GlobalMapData>(GlobalMapData.Empty)
		else repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version).
				flatMap { isUpToDate ->
					if (isUpToDate) Single.just<GlobalMapData>(GlobalMapData.Empty)
					else api.getGlobalMap(request.contentPath).map(MapValueMapper)
				}.observeOn(Schedulers.io())

	override fun subscribeActual(observer: SingleObserver<in GlobalMapData>) {
		result.subscribe(observer)
	}
}
