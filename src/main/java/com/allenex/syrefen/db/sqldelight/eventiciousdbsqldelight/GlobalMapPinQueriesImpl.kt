/*
 * Reads, writes and deletes rows of the globalMapPin table through a SQLDelight driver, pairing
 * each pin with rows of the location table whose pinId equals the pin's serverId. The two select
 * methods wrap the inner Query classes, which run their SQL on each execute and turn every cursor
 * row into the caller's type through a mapper. Colors pass through the database's color adapter,
 * encoded to a Long on insert and decoded on read. Insert and delete notify both listener lists,
 * pinsQueries and pinQueries, so live selections re-run after each write.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.LocationQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class GlobalMapPinQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), LocationQueries {
  /**
   * Listener registry for GlobalPins queries; passing it to the Query constructor ties those
   * queries to the notifications sent by insertLocation and deleteLocation.
   */
  public val pinsQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener registry for GlobalPin queries, notified by the same two write methods.
   */
  public val pinQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Builds a GlobalPin query for one pin matched by serverId, eventId and locale; every column the
   * mapper declares non-null is read with !!, so a null in one of them, locationId included,
   * throws.
   */
  public override fun <T : Any> selectLocationsByEvent(
    serverId: Long,
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long
    ) -> T
  ): Query<T> = GlobalPin(serverId, eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      database.globalMapPinAdapter.colorAdapter.decode(cursor.getLong(8)!!),
      cursor.getLong(9)!!
    )
  }

  /**
   * Builds a GlobalPins query for all pins of an event in one locale; indexes 0 to 9 follow the
   * SELECT list order, and only locationId may be null.
   */
  public override fun <T : Any> selectLocationByKey(
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long?
    ) -> T
  ): Query<T> = GlobalPins(eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      database.globalMapPinAdapter.colorAdapter.decode(cursor.getLong(8)!!),
      // null when the LEFT JOIN finds no matching location
      cursor.getLong(9)
    )
  }

  /**
   * The statement names no columns, so bind indexes 1 to 9 must match the table's column order;
   * INSERT OR REPLACE removes a row that conflicts on a unique key before inserting, so saving the
   * same pin again overwrites it.
   */
  public override fun insertLocation(globalMapPin: GlobalMapPin2) {
    driver.execute(
      identifier = 1_889_385_903,
      sql = "INSERT OR REPLACE INTO globalMapPin VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
      parameters = 9,
      binders = {
        bindLong(1, globalMapPin.serverId)
        bindLong(2, globalMapPin.eventId)
        bindString(3, globalMapPin.contentLocale)
        bindDouble(4, globalMapPin.latitude)
        bindDouble(5, globalMapPin.longitude)
        bindString(6, globalMapPin.title)
        bindString(7, globalMapPin.text)
        bindString(8, globalMapPin.icon)
        bindLong(9, database.globalMapPinAdapter.colorAdapter.encode(globalMapPin.color))
      }
    )
    // Both lists are notified because either select can include the changed row.
    notifyQueries(1_889_385_903) {
      database.globalMapPinQueries.pinsQueries + database.globalMapPinQueries.pinQueries
    }
  }

  /**
   * Removes every pin of the event in that locale, leaving other locales; listeners are notified
   * even when no row matched.
   */
  public override fun deleteLocation(eventId: Long, locale: String) {
    driver.execute(
      identifier = -47_846_652,
      sql = "DELETE FROM globalMapPin WHERE eventId = ?1 AND contentLocale = ?2",
      parameters = 2,
      binders = {
        bindLong(1, eventId)
        bindString(2, locale)
      }
    )
    notifyQueries(-47_846_652) {
      database.globalMapPinQueries.pinsQueries + database.globalMapPinQueries.pinQueries
    }
  }

  /**
   * The location.contentLocale filter applies after the LEFT JOIN, so a pin with no location
   * survives with locationId null, but a pin whose only location has another locale is dropped:
   * with locale "en", a pin joined only to a "de" location yields no row. A pin with several
   * matching locations yields one row per location.
   */
  private inner class GlobalPins<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(pinsQueries, mapper) {
    /**
     * The identifier keys the driver's statement cache, so each distinct SQL string carries its
     * own number.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(
        identifier = 188_808_819,
        sql = """SELECT
            |globalMapPin.serverId,
            |globalMapPin.eventId,
            |globalMapPin.contentLocale,
            |globalMapPin.latitude,
            |globalMapPin.longitude,
            |globalMapPin.title,
            |globalMapPin.text,
            |globalMapPin.icon,
            |globalMapPin.color,
            |location.serverId AS locationId
            |FROM globalMapPin
            |LEFT JOIN location
            |    ON location.pinId = globalMapPin.serverId
            |WHERE globalMapPin.eventId = ?1
            |AND globalMapPin.contentLocale = ?2
            |AND (location.contentLocale IS NULL OR location.contentLocale = ?2)
            """.trimMargin(),
        parameters = 2,
        binders = {
          bindLong(1, eventId)
          bindString(2, locale)
        }
    )

    public override fun toString(): String = "GlobalMapPin.sq:globalPins"
  }

  /**
   * Uses an inner JOIN, so a pin without any location row yields nothing, and the IS NULL branch
   * only keeps location rows whose own contentLocale is null.
   */
  private inner class GlobalPin<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(pinQueries, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(
        identifier = 698_827_264,
        sql = """SELECT
            |globalMapPin.serverId,
            |globalMapPin.eventId,
            |globalMapPin.contentLocale,
            |globalMapPin.latitude,
            |globalMapPin.longitude,
            |globalMapPin.title,
            |globalMapPin.text,
            |globalMapPin.icon,
            |globalMapPin.color,
            |location.serverId AS locationId
            |FROM globalMapPin
            |JOIN location
            |    ON location.pinId = globalMapPin.serverId
            |WHERE globalMapPin.serverId = ?1
            |AND globalMapPin.eventId = ?2
            |AND globalMapPin.contentLocale = ?3
            |AND (location.contentLocale IS NULL OR location.contentLocale = ?3)
            """.trimMargin(),
        parameters = 3,
        binders = {
          bindLong(1, serverId)
          bindLong(2, eventId)
          bindString(3, locale)
        }
    )

    public override fun toString(): String = "GlobalMapPin.sq:globalPin"
  }
}
