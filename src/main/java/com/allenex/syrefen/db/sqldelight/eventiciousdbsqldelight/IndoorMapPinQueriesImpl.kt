/*
 * Reads and writes indoor map pins through hand-written SQL run on the SqlDriver. Each read method
 * wraps a private Query subclass that lists itself in pinsQueries or pinQueries while it has
 * listeners. It maps the nine selected columns to the caller's mapper, decoding the color through
 * the database's adapter. insertPin and deletePin run their statement and then notify both lists,
 * so any live pin query re-executes after a write.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2 as IndoorMapPin
import com.allenex.syrefen.db.sqldelight.IndoorMapPinQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapPinQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), IndoorMapPinQueries {
  /**
   * Live IndoorPins queries. Writes notify them so listeners re-run the map-wide select.
   */
  internal val pinsQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Live IndoorPin queries, notified on the same writes as pinsQueries.
   */
  internal val pinQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> mapIndoorMapPins(
    mapId: Long,
    eventId: Long,
    locale: String,
    mapper: (Long, Long, Int, Int, String?, String?, String?, Color, Long?) -> T
  ): Query<T> {
    // Column order follows the SELECT in IndoorPins. x and y come back as Long and are narrowed to
    // Int. Column 8 stays nullable because the LEFT JOIN gives null when a pin has no location
    // row.
    return IndoorPins(mapId, eventId, locale) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!.toInt(),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        database.indoorMapPinAdapter.colorAdapter.decode(cursor.getLong(7)!!),
        cursor.getLong(8)
      )
    }
  }

  override fun <T : Any> mapIndoorMapPinsByEvent(
    pinId: Long?,
    mapId: Long,
    eventId: Long,
    locale: String,
    mapper: (Long, Long, Int, Int, String?, String?, String?, Color, Long) -> T
  ): Query<T> {
    // Matches the mapIndoorMapPins mapping except column 8. IndoorPin uses an inner JOIN on
    // location, so locationId is never null and `!!` is applied.
    return IndoorPin(pinId, mapId, eventId, locale) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!.toInt(),
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6),
        database.indoorMapPinAdapter.colorAdapter.decode(cursor.getLong(7)!!),
        cursor.getLong(8)!!
      )
    }
  }

  override fun insertPin(indoorMapPin: IndoorMapPin) {
    // No column list is given, so the ten bindings must follow the table's declared column order.
    // Under OR REPLACE, a row that conflicts on a unique key is overwritten rather than rejected.
    driver.execute(-223323041, """INSERT OR REPLACE INTO indoorMapPin VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 10) {
      bindLong(1, indoorMapPin.serverId)
      bindLong(2, indoorMapPin.eventId)
      bindString(3, indoorMapPin.contentLocale)
      bindLong(4, indoorMapPin.mapId)
      bindLong(5, indoorMapPin.x.toLong())
      bindLong(6, indoorMapPin.y.toLong())
      bindString(7, indoorMapPin.title)
      bindString(8, indoorMapPin.text)
      bindString(9, indoorMapPin.icon)
      bindLong(10, database.indoorMapPinAdapter.colorAdapter.encode(indoorMapPin.color))
    }
    // Both lists are notified because a new or replaced pin can change the results of either
    // select.
    notifyQueries(-223323041) {
      database.indoorMapPinQueries.pinsQueries + database.indoorMapPinQueries.pinQueries
    }
  }

  override fun deletePin(
    eventId: Long,
    locale: String
  ) {
    // Removes every pin of the event in that locale, across all maps.
    driver.execute(-1067779500, """DELETE FROM indoorMapPin WHERE eventId = ?1 AND contentLocale = ?2""", 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(-1067779500) {
      database.indoorMapPinQueries.pinsQueries + database.indoorMapPinQueries.pinQueries
    }
  }

  private inner class IndoorPins<out T : Any>(
    private val mapId: Long,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(`pinsQueries`, mapper) {
    /**
     * ?3 is bound once but used twice: once for the pin's locale and once for the joined
     * location's locale. The join through indoorMapToPin keeps only pins linked to the requested
     * map, and a pin with several matching locations yields one row per location.
     */
    override fun execute(): SqlCursor = driver.executeQuery(285610963, """SELECT
        |indoorMapPin.serverId,
        |indoorMapPin.mapId,
        |indoorMapPin.x,
        |indoorMapPin.y,
        |indoorMapPin.title,
        |indoorMapPin.text,
        |indoorMapPin.icon,
        |indoorMapPin.color,
        |location.serverId AS locationId
        |FROM indoorMapPin
        |JOIN indoorMapToPin
        |    ON indoorMapToPin.pinId = indoorMapPin.serverId
        |LEFT JOIN location
        |    ON location.pinId = indoorMapPin.serverId
        |WHERE indoorMapToPin.mapId = ?1
        |AND indoorMapPin.eventId = ?2
        |AND indoorMapPin.contentLocale = ?3
        |AND (location.contentLocale IS NULL OR location.contentLocale = ?3)""".trimMargin(), 3) {
      bindLong(1, mapId)
      bindLong(2, eventId)
      bindString(3, locale)
    }

    override fun toString(): String = "IndoorMapPin.sq:indoorPins"
  }

  private inner class IndoorPin<out T : Any>(
    private val pinId: Long?,
    private val mapId: Long,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(`pinQueries`, mapper) {
    /**
     * The SQL text is rebuilt on each execute because the comparison operator depends on pinId.
     */
    override fun execute(): SqlCursor {
      // A null pinId only matches with IS, so the operator depends on it.
      val `query` = """
    |SELECT
    |indoorMapPin.serverId,
    |indoorMapPin.mapId,
    |indoorMapPin.x,
    |indoorMapPin.y,
    |indoorMapPin.title,
    |indoorMapPin.text,
    |indoorMapPin.icon,
    |indoorMapPin.color,
    |location.serverId AS locationId
    |FROM indoorMapPin
    |JOIN location
    |    ON location.pinId = indoorMapPin.serverId
    |WHERE location.pinId ${ if (pinId == null) "IS" else "=" } ?1
    |AND indoorMapPin.mapId = ?2
    |AND indoorMapPin.eventId = ?3
    |AND indoorMapPin.contentLocale = ?4
    |AND (location.contentLocale IS NULL OR location.contentLocale = ?4)
    """.trimMargin()
      // A null identifier is passed because the statement text differs between the IS and = forms.
      return driver.executeQuery(null, query, 4) {
        bindLong(1, pinId)
        bindLong(2, mapId)
        bindLong(3, eventId)
        bindString(4, locale)
      }
    }

    override fun toString(): String = "IndoorMapPin.sq:indoorPin"
  }
}
