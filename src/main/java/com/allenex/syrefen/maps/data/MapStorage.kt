/*
 * Declares the storage operations for map data as RxJava Completables. Deletions are scoped by a
 * map id or an event id, and all but one of them also by locale. Insertions cover a global map,
 * indoor map infos, indoor maps together with their map-to-pin links, global map pins as layers,
 * and indoor pins.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.db.sqldelight.GlobalMap2
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapToPin
import io.reactivex.Completable

interface MapStorage {

    fun deleteMap(mapId: Long): Completable

    fun deleteMapInfos(eventId: Long, locale: String): Completable

    fun insertMap(map: GlobalMap2): Completable

    fun insertMapInfos(mapInfos: List<IndoorMapInfo2>): Completable

    fun insertMapContent(maps: List<IndoorMap2>, pins: List<IndoorMapToPin>): Completable

    fun deleteMapPins(mapId: Long, locale: String): Completable

    fun insertLayers(layers: List<GlobalMapPin2>): Completable

    fun deleteMapItems(mapId: Long, locale: String): Completable

    fun insertIndoorPins(pins: List<IndoorMapPin2>): Completable

    fun deleteIndoorPins(eventId: Long, locale: String): Completable
}
