/*
 * Turns global map data into database writes. Empty yields no work, while a map value yields two
 * Completables: one replaces the map row for the event, the other replaces its pins for the event
 * and content locale.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.dbmapping.asDbEntity
import com.allenex.syrefen.dbmapping.asGlobalMapPinDbEntities
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.services.update.EventDataRequest
import com.allenex.syrefen.services.update.operations.GlobalMapOperation
import io.reactivex.Completable
import io.reactivex.Single

object MapsLoader {
  fun load(
    request: EventDataRequest,
    data: GlobalMapOperation.GlobalMapData,
    repository: MapStorage
  ): List<Completable> {
    return when (data) {
      is GlobalMapOperation.GlobalMapData.Empty -> emptyList()
      is GlobalMapOperation.GlobalMapData.MapValue -> {

        // fromCallable defers the entity conversion until subscription, so a conversion error
        // arrives as onError of this Completable rather than while the list is built.
        val map = Single.fromCallable { data.map.asDbEntity(request.eventId) }
            .flatMapCompletable { Completable.concatArray(repository.deleteMap(request.eventId), repository.insertMap(it)) }

        val pins = Single.fromCallable { data.map.pins.asGlobalMapPinDbEntities(request.eventId, request.contentLocale) }
            .flatMapCompletable {
              // The delete is scoped by event and content locale, so only this locale's items are
              // cleared before the new layers are inserted.
              Completable.concatArray(
                  repository.deleteMapItems(request.eventId, request.contentLocale),
                  repository.insertLayers(it)
              )
            }

        listOf(map, pins)
      }
    }
  }

}
