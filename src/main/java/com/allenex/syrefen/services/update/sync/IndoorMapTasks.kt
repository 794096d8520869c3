/*
 * Turns an indoor maps result into Completable tasks that refresh the stored map infos and indoor
 * pins for the request's event and locale; Empty yields no tasks, Maps yields one.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.asDbEntities
import com.allenex.syrefen.dbmapping.toIndoorMapPinsDbEntities
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.IndoorMapsOperation
import io.reactivex.Completable
import io.reactivex.Single

fun createTasks(
    request: EventDataRequest,
    data: IndoorMapsOperation.MapsData,
    repository: MapStorage
): List<Completable> = when (data) {
    is IndoorMapsOperation.MapsData.Empty -> emptyList()
    is IndoorMapsOperation.MapsData.Maps -> listOf(
        Single.fromCallable {
            // Runs only on subscription, and an exception thrown here becomes the task's error.
            data.maps.asDbEntities(
                request.eventId,
                request.contentLocale
            )
        }
            .flatMapCompletable { entities ->
                // Maps and their pins are stored in parallel
                Completable.mergeArray(
                    repository.deleteMapInfos(request.eventId, request.contentLocale),
                    repository.insertMapInfos(entities),
                    repository.deleteIndoorPins(request.eventId, request.contentLocale),
                    Single.fromCallable {
                        // Pins are derived separately from the same maps, also lazily; mergeArray
                        // subscribes all four sources together and fails as soon as any of them
                        // fails.
                        data.maps.toIndoorMapPinsDbEntities(
                            request.eventId,
                            request.contentLocale
                        )
                    }.flatMapCompletable { pins -> repository.insertIndoorPins(pins) }
                )
            }
    )
}
