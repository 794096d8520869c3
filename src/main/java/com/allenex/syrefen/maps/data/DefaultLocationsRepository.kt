/*
 * Serves an event's locations as reactive streams and writes or prunes stored locations. Each read
 * observes the event's content name and switchMaps into a query keyed by it as locale. Writes wait
 * in Completable.fromAction until subscription and run in transactions.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.db.sqldelight.Location2
import com.allenex.syrefen.db.sqldelight.LocationQueries2
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.sqliteChunks
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Completable
import io.reactivex.Observable

class DefaultLocationsRepository(
    private val locationQueries: LocationQueries2,
    private val contentInfo: ContentRepository
) : MapRepository {

    /**
     * The query is re-run whenever the content name for the event emits, so a locale change
     * replaces the list; switchMap disposes earlier inner streams.
     */
    override fun getPins(eventId: Long, query: String): Observable<List<Location>> =
        contentInfo.observeName(eventId)
            .switchMap { locale ->
                locationQueries.mapLocationsByContentLocale(
                    eventId,
                    locale,
                    query,
                    LocationMapper
                )
                    .asObservable()
                    .mapToList()
            }

    /**
     * eventId only selects the locale stream; the query itself filters by id and locale.
     */
    override fun getPin(eventId: Long, id: Long): Observable<Location> =
        contentInfo.observeName(eventId)
            .switchMap { locale ->
                locationQueries.mapLocations(id, locale, LocationMapper)
                    .asObservable()
                    .mapToOne()
            }

    /**
     * The value is the countLocations result for the event and locale, read again on each locale
     * change.
     */
    override fun getLatestMapId(eventId: Long): Observable<Long> =
        contentInfo.observeName(eventId)
            .switchMap { locale ->
                locationQueries.countLocations(eventId, locale)
                    .asObservable()
                    .mapToOne()
            }

    override fun saveMaps(locations: Collection<Location2>): Completable =
        Completable.fromAction {
            // One transaction covers the whole collection, so a failure partway rolls back every
            // insert.
            locationQueries.transaction {
                locations.forEach(locationQueries::insertLocation)
            }
        }

    override fun addPins(locationsToKeep: Collection<Long>, eventId: Long, locale: String): Completable {
        // An empty keep list takes the deleteLocations branch for the event and locale instead of
        // the by-id query.
        return if (locationsToKeep.isEmpty()) {
            Completable.fromAction {
                locationQueries.transaction {
                    locationQueries.deleteLocations(eventId, locale)
                }
            }
        } else Completable.fromAction {
            // Ids are split into chunks; two query parameters are taken by eventId and locale
            locationsToKeep.sqliteChunks(paramOffset = 2).forEach { ids ->
                locationQueries.transaction {
                    // Each chunk commits in its own transaction, so a failure in a later chunk
                    // leaves earlier chunks' deletions in place.
                    locationQueries.deleteLocationsByIds(eventId, locale, ids)
                }
            }
        }
    }

}
