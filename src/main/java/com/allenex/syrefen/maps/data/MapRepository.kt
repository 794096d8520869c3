/*
 * Declares reactive access to event maps: finding the latest map id for an event, reading one pin
 * or a typed list of pins, adding pins for a locale, and saving map records.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.Completable
import io.reactivex.Observable

interface MapRepository {

    fun getLatestMapId(eventId: Long): Observable<Long>

    fun getPins(mapId: Long, type: String): Observable<List<MapPin>>

    fun getPin(mapId: Long, pinId: Long): Observable<MapPin>

    fun addPins(
        pinIds: Collection<Long>,
        mapId: Long,
        locale: String
    ): Completable

    fun saveMaps(maps: Collection<com.allenex.syrefen.db.sqldelight.Location2>): Completable
}
