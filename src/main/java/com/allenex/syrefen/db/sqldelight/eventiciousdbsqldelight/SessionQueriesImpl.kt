/*
 * Runs the session table's statements through the SqlDriver and keeps live queries current. Every
 * write ends with notifyQueries over sessionReaders, which reaches this class's queries and the
 * session-reading queries of the other query classes, so their listeners run again. Reads are
 * SessionQuery objects over the shared queries list. Aggregate reads that match no rows yield
 * Date(0).
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.FavoriteSessionAlarm
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.Session2
import com.allenex.syrefen.db.sqldelight.SessionQueries2
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

/**
 * Writes of the session table and the day and alarm reads over it.
 */
internal class SessionQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionQueries2 {
  /**
   * Queries of this class that have listeners. It is a copy-on-write list, so a notification can
   * walk it while listeners are added or removed.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * INSERT OR REPLACE replaces a row with the same key wholesale. Binds follow the table's column
   * order, so a new column needs a new index here and a higher count.
   */
  override fun insert(session: Session2) {
    driver.execute(1517093842, """
        |INSERT OR REPLACE INTO session VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
      bindString(1, session.id)
      bindLong(2, session.serverId)
      bindLong(3, session.eventId)
      bindString(4, session.contentLocale)
      bindString(5, session.title)
      bindLong(6, database.sessionAdapter.startDateAdapter.encode(session.startDate))
      bindLong(7, database.sessionAdapter.startDateUtcAdapter.encode(session.startDateUtc))
      bindLong(8, database.sessionAdapter.endDateAdapter.encode(session.endDate))
      bindLong(9, database.sessionAdapter.endDateUtcAdapter.encode(session.endDateUtc))
      bindString(10, session.icon)
      bindString(11, session.thumbnail)
      bindString(12, session.image)
      bindString(13, session.description)
      bindString(14, database.sessionAdapter.styleAdapter.encode(session.style))
      bindLong(15, database.sessionAdapter.advancedSettingsAdapter.encode(session.advancedSettings))
    }
    notifyQueries(1517093842, ::sessionReaders)
  }

  override fun deleteByIds(eventId: Long, locale: String, sessionIds: Collection<Long>) {
    // Placeholders are numbered from 3, after eventId and locale: two ids give (?3, ?4), which are
    // bound in list order below.
    val sessionIdsIndexes = createArguments(sessionIds.size, 3)
    // Deletes this event's sessions in this locale whose server id is not in the list. The null
    // identifier keeps this variable-length SQL out of the statement cache.
    driver.execute(null, """
        |DELETE FROM session
        |WHERE session.eventId = ?1
        |AND session.contentLocale = ?2
        |AND session.serverId NOT IN $sessionIdsIndexes
        """.trimMargin(), 2 + sessionIds.size) {
      bindLong(1, eventId)
      bindString(2, locale)
      sessionIds.forEachIndexed { index, id -> bindLong(index + 3, id) }
    }
    notifyQueries(-1120374127, ::sessionReaders)
  }

  /**
   * Removes every session of the event in one locale and leaves other locales' rows alone.
   */
  override fun deleteByEvent(eventId: Long, locale: String) {
    driver.execute(-1702316553, """
        |DELETE FROM session
        |WHERE session.eventId = ?1
        |AND session.contentLocale = ?2
        """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(-1702316553, ::sessionReaders)
  }

  /**
   * Lists the device's favourite sessions of one type that are not deleted and whose style is
   * either of the two given, earliest UTC start first. The type and the styles are encoded by the
   * same adapters that store them.
   */
  override fun queryFavorites(
    deviceId: String,
    type: FavoriteType,
    liked: SessionStyle,
    enjoyed: SessionStyle
  ): Query<FavoriteSessionAlarm> = SessionQuery(-1953468315, "queryFavorites", """
      |SELECT session.title, session.startDate, session.startDateUtc, session.contentLocale,
      |  session.eventId, favorite.entityId
      |FROM session
      |JOIN favorite
      |  ON favorite.entityId = session.serverId
      |  AND favorite.eventId = session.eventId
      |WHERE favorite.deviceId = ?1
      |AND favorite.type = ?2
      |AND favorite.isDeleted = 0
      |AND session.style IN (?3, ?4)
      |ORDER BY session.startDateUtc ASC
      """.trimMargin(), 4, {
    bindString(1, deviceId)
    bindString(2, database.favoriteAdapter.typeAdapter.encode(type))
    bindString(3, database.sessionAdapter.styleAdapter.encode(liked))
    bindString(4, database.sessionAdapter.styleAdapter.encode(enjoyed))
  }) { cursor ->
    FavoriteSessionAlarm.Impl(
      cursor.getString(0)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(1)!!),
      database.sessionAdapter.startDateUtcAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  /**
   * Not DISTINCT: there is one start date per session, so two sessions on the same day give that
   * day twice, in ascending order.
   */
  override fun queryDays(eventId: Long, locale: String): Query<Date> =
      SessionQuery(1409286227, "queryDays", """
      |SELECT session.startDate FROM session
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?2
      |ORDER BY session.startDate ASC
      """.trimMargin(), 2, {
        bindLong(1, eventId)
        bindString(2, locale)
      }) { cursor -> database.sessionAdapter.startDateAdapter.decode(cursor.getLong(0)!!) }

  /**
   * Earliest session start in the 24 hours from day. For example, day at midnight with sessions at
   * 09:00 and 14:00 gives 09:00. The window starts at day itself, so a day value of 12:00 misses
   * morning sessions.
   */
  override fun queryDate(eventId: Long, locale: String, day: Date): Query<Date> =
      SessionQuery(-848013376, "queryDate", """
      |SELECT MIN(session.startDate) FROM session
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?2
      |AND session.startDate >= ?3
      |AND session.startDate < ?3 + 86400000
      """.trimMargin(), 3, {
        bindLong(1, eventId)
        bindString(2, locale)
        bindLong(3, database.sessionAdapter.startDateAdapter.encode(day))
      }, ::dateOrEpoch)

  /**
   * Uses the same window as queryDate, limited to one style.
   */
  override fun queryDateByStyle(eventId: Long, locale: String, dateTime: Date, style: SessionStyle): Query<Date> =
      SessionQuery(1084212090, "queryDateByStyle", """
      |SELECT MIN(session.startDate) FROM session
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?2
      |AND session.startDate >= ?3
      |AND session.startDate < ?3 + 86400000
      |AND session.style = ?4
      """.trimMargin(), 4, {
        bindLong(1, eventId)
        bindString(2, locale)
        bindLong(3, database.sessionAdapter.startDateAdapter.encode(dateTime))
        bindString(4, database.sessionAdapter.styleAdapter.encode(style))
      }, ::dateOrEpoch)

  /**
   * Latest session end for the event and locale.
   */
  override fun queryLatestDate(eventId: Long, locale: String): Query<Date> =
      SessionQuery(-326784601, "queryLatestDate", """
      |SELECT MAX(session.endDate) FROM session
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?2
      """.trimMargin(), 2, {
        bindLong(1, eventId)
        bindString(2, locale)
      }, ::dateOrEpoch)

  /**
   * MIN and MAX over no rows still return one row holding NULL; that NULL becomes Date(0), the
   * epoch.
   */
  private fun dateOrEpoch(cursor: SqlCursor): Date =
      cursor.getLong(0)?.let(database.sessionAdapter.startDateAdapter::decode) ?: Date(0)

  /**
   * Runs its SQL through the driver under a fixed identifier, so the prepared statement can be
   * reused. It registers in queries, so this class's writes notify it.
   */
  private inner class SessionQuery<out T : Any>(
    private val identifier: Int,
    private val label: String,
    private val sql: String,
    private val parameters: Int,
    private val binders: com.squareup.sqldelight.db.SqlPreparedStatement.() -> Unit,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(identifier, sql, parameters, binders)

    override fun toString(): String = "Session.sq:$label"
  }

  /**
   * Every live query that reads the session table.
   */
  private fun sessionReaders(): List<Query<*>> = queries +
      database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery +
      database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery +
      database.scheduleQueries.sessionSearchQuery + database.scheduleQueries.speakerQuery +
      database.scheduleQueries.tagQuery + database.scheduleQueries.locationQuery +
      database.scheduleQueries.locationCountQuery + database.sessionDetailsQueries.sessionName +
      database.sessionDetailsQueries.sessionDetails + database.sessionDetailsQueries.sessionSettings +
      database.sessionDetailsQueries.sessionDetailsHeader + database.sessionDetailsQueries.sessionStyle +
      database.attendeeDetailsQueries.attendeeSessionListeners + database.sessionTagQueries.queries
}
