/*
 * Turns a maps read result into Completable tasks: Empty gives none, Maps gives one task that
 * stores the maps and their pins for the request's event and locale.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.toIndoorMapsData
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.MapsReadOperation
import io.reactivex.Completable
import io.reactivex.Single

fun createTasks(
    request: EventDataRequest,
    data: MapsReadOperation.Result,
    repository: MapStorage
): List<Completable> = when (data) {
    is MapsReadOperation.Result.Empty -> emptyList()
    is MapsReadOperation.Result.Maps -> listOf(
        Single.fromCallable {
            // Builds maps and pins together on subscription; deleting old pins and inserting the
            // new content then run merged, so the task fails if either fails.
            toIndoorMapsData(request.eventId, request.contentLocale, data.maps)
        }
            .flatMapCompletable { entities ->
                Completable.mergeArray(
                    repository.deleteMapPins(request.eventId, request.contentLocale),
                    repository.insertMapContent(
                        entities.maps,
                        entities.pins
                    )
                )
            }
    )
}
