/*
 * Reads and writes rows of the indoorMapInfo table through a SqlDriver. Each select method wraps
 * one of three inner Query classes, whose execute binds the captured arguments and runs its SQL;
 * every cursor row is then handed to the caller's mapper by column position. Each Query class
 * registers with its own copy-on-write listener list. Insert and delete notify all three lists
 * after their statement runs, so observed queries re-run against the changed table.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfoQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapInfoQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), IndoorMapInfoQueries {
  /**
   * Listeners for IndoorMapsInfos queries; the copy-on-write list lets notification iterate while
   * queries are added or removed.
   */
  internal val indoorMapsInfosQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val mapInfoByMapIdQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val mapInfoByPinQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Filters on eventId and contentLocale only. Columns 0 to 5 follow the table's own column order
   * because the SQL is SELECT *. Width and height are read as Long and narrowed with toInt, so
   * values outside the Int range wrap.
   */
  override fun <T : Any> selectMapInfoByKey(
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T> = IndoorMapsInfos(eventId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt()
    )
  }

  /**
   * Treats serverId as a pin id. MapInfoByPin returns the map that the pin points to: a pin with
   * serverId 7 and mapId 3 yields the map row whose serverId is 3.
   */
  override fun <T : Any> selectMapInfosByLocale(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T> = MapInfoByPin(serverId, eventId,
    contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt()
    )
  }

  /**
   * Matches one map by its own serverId, plus eventId and contentLocale.
   */
  override fun <T : Any> selectMapInfos(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T> = MapInfoByMapId(serverId,
      eventId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt()
    )
  }

  override fun insertMapInfo(indoorMapInfo: IndoorMapInfo2) {
    // INSERT OR REPLACE makes a row that conflicts on a constraint replace the stored row instead
    // of failing. The positional VALUES list means the bind order below must match the table's
    // column order.
    driver.execute(-572105446, """
    |INSERT OR REPLACE INTO indoorMapInfo VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
      bindLong(1, indoorMapInfo.serverId)
      bindLong(2, indoorMapInfo.eventId)
      bindString(3, indoorMapInfo.contentLocale)
      // imagePath is nullable; it is passed through as is, and the reads above get it back with a
      // plain getString and no non-null assertion.
      bindString(4, indoorMapInfo.imagePath)
      bindLong(5, indoorMapInfo.width.toLong())
      bindLong(6, indoorMapInfo.height.toLong())
    }
    // Notifies only after execute, so listeners re-query data that already holds the new row. All
    // three lists are included because any of the three selects can return the changed row.
    notifyQueries(-572105446, {database.indoorMapInfoQueries.indoorMapsInfosQueries +
        database.indoorMapInfoQueries.mapInfoByMapIdQueries + database.indoorMapInfoQueries.mapInfoByPinQueries})
  }

  override fun deleteMapInfos(eventId: Long, contentLocale: String) {
    driver.execute(-1510001031, """DELETE FROM indoorMapInfo WHERE eventId = ?1 AND contentLocale = ?2""", 2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }
    notifyQueries(-1510001031, {database.indoorMapInfoQueries.indoorMapsInfosQueries +
        database.indoorMapInfoQueries.mapInfoByMapIdQueries + database.indoorMapInfoQueries.mapInfoByPinQueries})
  }

  private inner class IndoorMapsInfos<out T : Any>(
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(indoorMapsInfosQueries, mapper) {
    /**
     * Called on each (re)execution, binding the values captured at construction each time.
     */
    override fun execute(): SqlCursor =
        driver.executeQuery(-1630001058, """SELECT * FROM indoorMapInfo WHERE eventId = ?1 AND contentLocale = ?2""",
        2) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
    }

    override fun toString(): String = "IndoorMapInfo.sq:indoorMapsInfos"
  }

  private inner class MapInfoByMapId<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapInfoByMapIdQueries, mapper) {
    override fun execute(): SqlCursor =
        driver.executeQuery(870705491, """
    |SELECT * FROM indoorMapInfo
    |WHERE serverId = ?1
    |AND eventId = ?2
    |AND contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "IndoorMapInfo.sq:mapInfoByMapId"
  }

  private inner class MapInfoByPin<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapInfoByPinQueries, mapper) {
    /**
     * Lists the map columns explicitly so the join adds no pin columns and the 0 to 5 mapping
     * still holds. The ?3 parameter is reused, so the pin and the map must both match the
     * requested locale.
     */
    override fun execute(): SqlCursor =
        driver.executeQuery(-611380655, """
    |SELECT
    |indoorMapInfo.serverId,
    |indoorMapInfo.eventId,
    |indoorMapInfo.contentLocale,
    |indoorMapInfo.imagePath,
    |indoorMapInfo.width,
    |indoorMapInfo.height
    |FROM indoorMapInfo
    |JOIN indoorMapPin
    |    ON indoorMapPin.mapId = indoorMapInfo.serverId
    |WHERE indoorMapPin.serverId = ?1
    |AND indoorMapInfo.eventId = ?2
    |AND indoorMapInfo.contentLocale = ?3
    |AND indoorMapPin.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "IndoorMapInfo.sq:mapInfoByPin"
  }
}
