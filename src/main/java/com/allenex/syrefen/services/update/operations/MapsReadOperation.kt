/*
 * Reads an event's indoor maps. If the settings' components leave indoor maps off, the read yields
 * Empty at once. Otherwise the content repository answers with a Boolean for the event, locale and
 * version. MapsFetcher turns true into Empty and false into a MapApi call, and MapsWrapper wraps
 * the returned list as Result.Maps. The chain is built once in the constructor, and every
 * subscriber is attached to that same chain.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.MapApi
import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.areIndoorMapsEnabled
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class MapsReadOperation(
        request: EventDataRequest,
        repository: ContentRepository,
        api: MapApi) : ReadOperation<MapsReadOperation.Result>(request) {

    sealed class Result : ReadOperation.Result {

        object Empty : Result()

        class Maps(val maps: List<IndoorMap>) : Result()
    }

    /**
     * Only the fetching branch switches to the IO scheduler, so a disabled read delivers Empty on
     * the subscribing thread.
     */
    private val result: Single<Result> = if (!request.settings.components.areIndoorMapsEnabled()) {
        Single.just(Result.Empty)
    } else {
        repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version)
                .flatMap(MapsFetcher(api, request))
                .observeOn(Schedulers.io())
    }

    override fun subscribeActual(observer: SingleObserver<in Result>) = result.subscribe(observer)

    private class MapsFetcher(
            private val api: MapApi,
            private val request: EventDataRequest) : Function<Boolean, SingleSource<out Result>> {

        // A failed getIndoorMaps call is not caught here and reaches the subscriber as an error.
        override fun apply(isUpToDate: Boolean): SingleSource<out Result> =
                if (isUpToDate) Single.just(Result.Empty)
                else api.getIndoorMaps(request.contentPath).map(MapsWrapper)
    }

    private object MapsWrapper : Function<List<IndoorMap>, Result> {

        override fun apply(it: List<IndoorMap>) = Result.Maps(it)
    }
}
