/*
 * Reads and writes rows of the location table through a SqlDriver. It offers three observable
 * queries (a name search, a lookup by serverId and a count of locations in use) and three writes.
 * Each query object registers in one of the three listener lists held here. Every write runs its
 * statement and then passes notifyQueries these lists joined with listener lists from other query
 * classes reached through database, so observers of location-related data elsewhere re-run too.
 * Row readers map cursor columns by position, so the order of the table's columns must match the
 * mapper's parameter order.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.Location2
import com.allenex.syrefen.db.sqldelight.LocationQueries2
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LocationQueriesImpl(private val database: SyrefenDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), LocationQueries2 {
  /**
   * Listeners of Search queries. Each write below includes this list and its two siblings in its
   * notifyQueries call.
   */
  internal val searchQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val locationQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val locationsCountQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * COUNT(*) yields exactly one row, so column 0 is never null and the non-null assertion holds
   * even when nothing matches.
   */
  override fun countLocations(eventId: Long, locale: String): Query<Long> = LocationsCount(eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Columns 0 to 5 are asserted non-null, while mapId, pinId and pinType may be null. pinType is
   * stored as an integer and narrowed with toInt.
   */
  override fun <T : Any> mapLocationsByContentLocale(
    eventId: Long,
    locale: String,
    query: String,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      position: Long,
      mapId: Long?,
      pinId: Long?,
      pinType: Int?
    ) -> T
  ): Query<T> = Search(eventId, locale, query) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8)?.toInt()
    )
  }

  /**
   * Uses the same column mapping as the search, but matches on serverId and locale, not on
   * eventId.
   */
  override fun <T : Any> mapLocations(
    serverId: Long,
    locale: String,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      position: Long,
      mapId: Long?,
      pinId: Long?,
      pinType: Int?
    ) -> T
  ): Query<T> = Location(serverId, locale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8)?.toInt()
    )
  }

  override fun deleteLocations(eventId: Long, locale: String) {
    // The same identifier is passed to execute and to notifyQueries.
    driver.execute(1619453963, """DELETE FROM location WHERE eventId = ?1 AND contentLocale = ?2""", 2) {
        bindLong(1, eventId)
        bindString(2, locale)
      }
    // The list is built inside a lambda, so it is assembled only when notifyQueries evaluates it,
    // after the delete has run.
    notifyQueries(1619453963, {database.locationQueries.searchQueries + database.locationQueries.locationQueries +
        database.locationQueries.locationsCountQueries + database.indoorMapPinQueries.pinsQueries +
        database.indoorMapPinQueries.pinQueries + database.globalMapPinQueries.pinsQueries +
        database.globalMapPinQueries.pinQueries + database.advertisementLocationQueries.queries +
        database.scheduleQueries.locationQuery + database.scheduleQueries.locationCountQuery +
        database.scheduleQueries.sessionLocationQuery + database.sessionDetailsQueries.sessionDetailsLocation +
        database.attendeeDetailsQueries.attendeeSessionLocationsListeners})
  }

  override fun deleteLocationsByIds(
    eventId: Long,
    locale: String,
    ids: Collection<Long>
  ) {
    // The two fixed parameters come first, so the id placeholders start at index 3. For example,
    // three ids give parameters 3, 4 and 5, and 5 parameters in total.
    val serverIdsIndexes = createArguments(count = ids.size, offset = 3)
    // NOT IN keeps the listed serverIds. Every other row for this event and locale is deleted, so
    // this call prunes the table down to the given set.
    val _type = "\n    |DELETE FROM location\n    |WHERE eventId = ?1\n    |AND contentLocale = ?2\n    |AND serverId NOT IN $serverIdsIndexes\n    ".trimMargin()
    // The SQL text changes with ids.size, so no single fixed identifier is passed here.
    driver.execute(null, _type, 2 + ids.size) {
        bindLong(1, eventId)
        bindString(2, locale)
        // the ids follow the two fixed parameters
        ids.forEachIndexed { index, id ->
          bindLong(3 + index, id)
        }
      }
    notifyQueries(-869964540, {database.locationQueries.searchQueries + database.locationQueries.locationQueries +
        database.locationQueries.locationsCountQueries + database.indoorMapPinQueries.pinsQueries +
        database.indoorMapPinQueries.pinQueries + database.globalMapPinQueries.pinsQueries +
        database.globalMapPinQueries.pinQueries + database.advertisementLocationQueries.queries +
        database.scheduleQueries.locationQuery + database.scheduleQueries.locationCountQuery +
        database.scheduleQueries.sessionLocationQuery + database.sessionDetailsQueries.sessionDetailsLocation +
        database.attendeeDetailsQueries.attendeeSessionLocationsListeners})
  }

  override fun insertLocation(location: Location2) {
    // INSERT OR REPLACE overwrites any row that conflicts on a unique key, so inserting an
    // existing location again updates it. The nine values bind in table column order.
    driver.execute(-2034862008, """INSERT OR REPLACE INTO location VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
        bindString(1, location.id)
        bindLong(2, location.serverId)
        bindLong(3, location.eventId)
        bindString(4, location.contentLocale)
        bindString(5, location.name)
        bindLong(6, location.position)
        bindLong(7, location.mapId)
        bindLong(8, location.pinId)
        // pinType is widened to Long for binding, and a null stays null.
        bindLong(9, location.pinType?.toLong())
      }
    notifyQueries(-2034862008, {database.locationQueries.searchQueries + database.locationQueries.locationQueries +
        database.locationQueries.locationsCountQueries + database.indoorMapPinQueries.pinsQueries +
        database.indoorMapPinQueries.pinQueries + database.globalMapPinQueries.pinsQueries +
        database.globalMapPinQueries.pinQueries + database.advertisementLocationQueries.queries +
        database.scheduleQueries.locationQuery + database.scheduleQueries.locationCountQuery +
        database.scheduleQueries.sessionLocationQuery + database.sessionDetailsQueries.sessionDetailsLocation +
        database.attendeeDetailsQueries.attendeeSessionLocationsListeners})
  }

  /**
   * Re-runs when notified through searchQueries. Its parameters are fixed when it is created.
   */
  private inner class Search<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val query: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchQueries, mapper) {
    override fun execute(): SqlCursor {
      // The search term is wrapped in wildcards, so it matches anywhere in name. For example,
      // "hall" matches "Main Hall", because SQLite LIKE ignores ASCII case by default.
      return driver.executeQuery(-1289185869, "SELECT * FROM location\nWHERE eventId = ?1\nAND contentLocale = ?2\nAND name LIKE ('%%' || ?3 || '%%')", 3) {
        bindLong(1, eventId)
        bindString(2, locale)
        bindString(3, query)
      }
    }

    override fun toString(): String = "Location.sq:search"
  }

  private inner class Location<out T : Any>(
    private val serverId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(locationQueries, mapper) {
    override fun execute(): SqlCursor {
      // Returns every row with this serverId in the given locale. The filter does not include
      // eventId.
      return driver.executeQuery(-944637696, "SELECT * FROM location\nWHERE serverId = ?1\nAND contentLocale = ?2", 2) {
        bindLong(1, serverId)
        bindString(2, locale)
      }
    }

    override fun toString(): String = "Location.sq:location"
  }

  private inner class LocationsCount<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(locationsCountQueries, mapper) {
    override fun execute(): SqlCursor {
      // Counts only the locations that are referenced. A sessionLocation refers to a location by
      // serverId, while an advertisementLocation refers to it by id. A location matched by both is
      // still counted once.
      return driver.executeQuery(917825884, "SELECT COUNT(*) FROM location\nWHERE location.eventId = ?1\nAND contentLocale = ?2\nAND (\n    location.serverId IN (SELECT sessionLocation.locationId FROM sessionLocation)\n    OR\n    location.id IN (SELECT advertisementLocation.locationId FROM advertisementLocation)\n)", 2) {
        bindLong(1, eventId)
        bindString(2, locale)
      }
    }

    override fun toString(): String = "Location.sq:locationsCount"
  }
}
