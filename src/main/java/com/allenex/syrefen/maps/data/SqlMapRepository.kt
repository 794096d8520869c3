/*
 * Writes and deletes map data through query objects and implements MapStorage. Each method wraps
 * its queries in Completable.fromAction, so nothing runs until the returned Completable is
 * subscribed. An exception thrown by a query ends that Completable with an error. List inserts run
 * one query per element, in list order, and this class opens no transaction around them. Most
 * deletes are scoped by event id and content locale.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.db.sqldelight.GlobalMap2
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfoQueries
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapPinQueries
import com.allenex.syrefen.db.sqldelight.IndoorMapToPin
import com.allenex.syrefen.db.sqldelight.IndoorMapToPinQueries
import com.allenex.syrefen.db.sqldelight.LocationQueries
import com.allenex.syrefen.db.sqldelight.MapQueries
import com.allenex.syrefen.db.sqldelight.SessionDetailsQueries
import io.reactivex.Completable

class SqlMapRepository(
        private val globalMapQueries: SessionDetailsQueries,
        private val globalMapPinQueries: LocationQueries,
        private val indoorMapQueries: MapQueries,
        private val indoorMapPinQueries: IndoorMapPinQueries,
        private val indoorMapToPinQueries: IndoorMapToPinQueries,
        private val indoorMapInfoQueries: IndoorMapInfoQueries) : MapStorage {

    override fun insertMap(map: GlobalMap2): Completable =
            Completable.fromAction {
                globalMapQueries.insertDetails(map)
            }

    /**
     * Each pin is inserted with its own insertLocation call; an empty list completes without
     * touching the database.
     */
    override fun insertLayers(pins: List<GlobalMapPin2>) =
            Completable.fromAction {
                pins.forEach { globalMapPinQueries.insertLocation(it) }
            }

    /**
     * Removes the event's global map pins for the given locale through deleteLocation.
     */
    override fun deleteMapItems(eventId: Long, locale: String) =
            Completable.fromAction {
                globalMapPinQueries.deleteLocation(eventId, locale)
            }

    override fun deleteIndoorPins(eventId: Long, locale: String) =
            Completable.fromAction {
                indoorMapPinQueries.deletePin(eventId, locale)
            }

    /**
     * Takes no locale, so only the event id reaches deleteDetails.
     */
    override fun deleteMap(eventId: Long) =
            Completable.fromAction {
                globalMapQueries.deleteDetails(eventId)
            }

    /**
     * Indoor maps are deleted for the event and locale first, then map-to-pin links for the event.
     * The second query receives no locale.
     */
    override fun deleteMapPins(eventId: Long, locale: String) =
            Completable.fromAction {
                indoorMapQueries.deleteMap(eventId, locale)
                indoorMapToPinQueries.deleteIndoorMapToPins(eventId)
            }

    override fun insertIndoorPins(pins: List<IndoorMapPin2>) =
            Completable.fromAction {
                pins.forEach { indoorMapPinQueries.insertPin(it) }
            }

    override fun insertMapInfos(mapInfos: List<IndoorMapInfo2>) =
            Completable.fromAction {
                mapInfos.forEach { indoorMapInfoQueries.insertMapInfo(it) }
            }

    override fun deleteMapInfos(eventId: Long, locale: String) =
            Completable.fromAction {
                indoorMapInfoQueries.deleteMapInfos(eventId, locale)
            }

    /**
     * All maps are inserted before any map-to-pin link. If an insert in the first loop throws, the
     * second loop never runs.
     */
    override fun insertMapContent(maps: List<IndoorMap2>, pins: List<IndoorMapToPin>) =
            Completable.fromAction {
                maps.forEach { indoorMapQueries.insertMap(it) }
                pins.forEach { indoorMapToPinQueries.insertIndoorMapToPin(it) }
            }

}
