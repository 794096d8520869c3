package com.allenex.syrefen.maps.data

import io.reactivex.Completable
import io.reactivex.n_2

interface MapRepository {

    /**
     * Emits the id of the newest map stored for the given event.
     */
    fun getLatestMapId(eventId: Long): n_2<Long>

    fun getPins(mapId: Long, type: String): n_2<List<MapPin>>

    fun getPin(mapId: Long, pinId: Long): n_2<MapPin>

    /**
     * Pins are added for one map and one locale; the locale keeps per-language copies apart.
     */
    fun addPins(
        pinIds: Collection<Long>,
        mapId: Long,
        locale: String
    ): Completable

    fun saveMaps(maps: Collection<com.allenex.syrefen.db.sqldelight.Location2>): Completable
}
