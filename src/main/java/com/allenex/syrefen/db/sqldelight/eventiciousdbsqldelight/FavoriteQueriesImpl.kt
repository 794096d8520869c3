/*
 * Wraps the favorite table in typed reads and writes over a SqlDriver. Each read method returns a
 * lazy Query backed by one of four private Query subclasses. Running it calls execute(), which
 * binds the stored arguments into fixed SQL, and the caller's mapper turns each cursor row into a
 * value. While a Query has listeners it sits in one of the copy-on-write lists, and every write
 * ends with notifyQueries over those lists plus schedule, session and attendee lists held by the
 * shared database object, so observers re-run after any change. Booleans are stored as 0 and 1,
 * and FavoriteType and Date pass through the database's favoriteAdapter in both directions.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.Favorite
import com.allenex.syrefen.db.sqldelight.FavoriteQueries
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

/**
 * database supplies the column adapters and the other query groups named in notifications; driver
 * runs every statement and is also handed to TransacterImpl, which provides transactions and
 * notifyQueries.
 */
internal class FavoriteQueriesImpl(private val database: SyrefenDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), FavoriteQueries {
  /**
   * These lists hold queries that currently have listeners; copy-on-write lets a notification walk
   * a list while listeners are added or removed elsewhere.
   */
  internal val allQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteExistsQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val favoritesQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val createdQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val deletedQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The SQL wraps EXISTS in a SELECT, so exactly one row comes back holding 0 or 1, and the mapper
   * turns 1 into true. Example: a matching row with isDeleted bound as 0 yields 1, so true; no
   * match yields 0, so false. isDeleted is part of the match, so a row flagged deleted counts only
   * when true is passed.
   */
  override fun isFavorite(
    eventId: Long,
    isDeleted: Boolean,
    deviceId: String,
    entityId: Long,
    type: FavoriteType
  ): Query<Boolean> = FavoriteExists(eventId, isDeleted, deviceId, entityId, type) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  /**
   * Runs the Deleted query: rows for this event and device that have a serverId and isDeleted = 1,
   * of any type. Columns are read by position, so indices 0 to 7 must follow the table order id,
   * serverId, type, entityId, eventId, deviceId, isDeleted, updateTime; reordering the schema
   * would shift every read. A NULL type column throws at !! when mapped, while a NULL updateTime
   * stays null and skips the adapter.
   */
  override fun <T : Any> selectFavoritesByType(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String?,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTime: Date?
    ) -> T
  ): Query<T> = Deleted(eventId, deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      database.favoriteAdapter.typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getString(7)?.let { database.favoriteAdapter.updateTimeAdapter.decode(it) }
    )
  }

  /**
   * Same positional row mapping as selectFavoritesByType, over rows that match all four of event,
   * device, entity and type.
   */
  fun <T : Any> favorites(
    eventId: Long,
    deviceId: String,
    entityId: Long,
    type: FavoriteType,
    mapper: (
      id: Long,
      serverId: String?,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTime: Date?
    ) -> T
  ): Query<T> = Favorites(eventId, deviceId, entityId, type) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      database.favoriteAdapter.typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getString(7)?.let { database.favoriteAdapter.updateTimeAdapter.decode(it) }
    )
  }

  /**
   * Builds Favorite.FavoriteImpl from the eight columns; the trailing underscores keep row values
   * apart from this method's parameters of the same names.
   */
  override fun selectFavorite(
    eventId: Long,
    deviceId: String,
    entityId: Long,
    type: FavoriteType
  ): Query<Favorite> = favorites(eventId, deviceId, entityId, type) { id, serverId, type_, entityId_, eventId_, deviceId_, isDeleted, updateTime ->
    Favorite.FavoriteImpl(id, serverId, type_, entityId_, eventId_, deviceId_, isDeleted, updateTime)
  }

  /**
   * Runs the Created query: rows for this event and device with no serverId and isDeleted = 0, of
   * any type, mapped by the same column positions.
   */
  override fun <T : Any> selectFavorites(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String?,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTime: Date?
    ) -> T
  ): Query<T> = Created(eventId, deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      database.favoriteAdapter.typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getString(7)?.let { database.favoriteAdapter.updateTimeAdapter.decode(it) }
    )
  }

  /**
   * id is not in the column list, so the database fills it in.
   */
  override fun insertFavorite(
    eventId: Long,
    deviceId: String,
    serverId: String?,
    entityId: Long,
    type: FavoriteType,
    isDeleted: Boolean,
    updateTime: Date?
  ) {
    // With OR REPLACE, if the new values break a uniqueness constraint on the table, SQLite
    // deletes the conflicting row before inserting, so the write replaces rather than fails. The
    // fixed first argument lets the driver reuse the prepared statement and is reused below as the
    // notification key.
    driver.execute(1819224043, """INSERT OR REPLACE INTO favorite(eventId, deviceId, serverId, entityId, type, isDeleted, updateTime) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)""", 7) {
      bindLong(1, eventId)
      bindString(2, deviceId)
      bindString(3, serverId)
      bindLong(4, entityId)
      bindString(5, database.favoriteAdapter.typeAdapter.encode(type))
      // Booleans become 1 or 0 here, and the reads below compare isDeleted against those same
      // values.
      bindLong(6, if (isDeleted) 1L else 0L)
      // A null Date binds SQL NULL without calling the adapter.
      bindString(7, updateTime?.let { database.favoriteAdapter.updateTimeAdapter.encode(it) })
    }
    // Inside a transaction, TransacterImpl holds this notification until the transaction ends
    // successfully; outside one, each listed query's listeners are told at once. Because the list
    // is built in a lambda, it is gathered only when notification happens, reading the current
    // contents of every group's lists.
    notifyQueries(1819224043, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Sets serverId and updateTime on the row with this id and also forces isDeleted to 0. Example:
   * a row in the Created result (serverId NULL, isDeleted 0) given a non-null serverId leaves that
   * result; a row flagged 1 is reset to 0 and so leaves the Deleted result. An id with no row
   * changes nothing, but listeners are still notified.
   */
  override fun updateTime(
    serverId: String?,
    updateTime: Date?,
    id: Long
  ) {
    driver.execute(-1743464339, """
    |UPDATE favorite
    |SET serverId = ?1,
    |    updateTime = ?2,
    |    isDeleted = 0
    |WHERE favorite.id = ?3
    """.trimMargin(), 3) {
      bindString(1, serverId)
      bindString(2, updateTime?.let { database.favoriteAdapter.updateTimeAdapter.encode(it) })
      bindLong(3, id)
    }
    notifyQueries(-1743464339, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Changes only the flag. With true and a non-null serverId the row then appears in the Deleted
   * result; with false and a null serverId it appears in Created.
   */
  override fun updateDeleted(isDeleted: Boolean, id: Long) {
    driver.execute(-1548929655, """
    |UPDATE favorite
    |SET isDeleted = ?1
    |WHERE favorite.id = ?2
    """.trimMargin(), 2) {
      bindLong(1, if (isDeleted) 1L else 0L)
      bindLong(2, id)
    }
    notifyQueries(-1548929655, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Deletes every row whose serverId equals the argument, or every row without a serverId when it
   * is null. Passing null as the statement identifier keeps the driver from reusing a cached
   * statement, since the SQL text differs between the two forms.
   */
  override fun deleteByDevice(serverId: String?) {
    // A NULL serverId can only be matched with IS, so the statement is built per call
    driver.execute(null, """
    |DELETE FROM favorite
    |WHERE favorite.serverId ${ if (serverId == null) "IS" else "=" } ?1
    """.trimMargin(), 1) {
      bindString(1, serverId)
    }
    // The notification key stays fixed even though the statement identifier is null.
    notifyQueries(-103978569, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Matches on event, entity and type only, so matching rows are removed for every deviceId, not
   * just one device.
   */
  override fun deleteFavorite(
    eventId: Long,
    entityId: Long,
    type: FavoriteType
  ) {
    driver.execute(-164170032, """
    |DELETE FROM favorite
    |WHERE favorite.eventId = ?1
    |AND favorite.entityId = ?2
    |AND favorite.type = ?3
    """.trimMargin(), 3) {
      bindLong(1, eventId)
      bindLong(2, entityId)
      bindString(3, database.favoriteAdapter.typeAdapter.encode(type))
    }
    notifyQueries(-164170032, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Removes rows whose id equals the argument.
   */
  override fun deleteByEvent(id: Long) {
    driver.execute(1667558109, """
    |DELETE FROM favorite
    |WHERE favorite.id = ?1
    """.trimMargin(), 1) {
      bindLong(1, id)
    }
    notifyQueries(1667558109, {database.favoriteQueries.allQueries + database.favoriteQueries.favoriteExistsQueries + database.favoriteQueries.favoritesQueries + database.favoriteQueries.createdQueries + database.favoriteQueries.deletedQueries + database.scheduleQueries.sessionQuery + database.scheduleQueries.sessionLocationQuery + database.scheduleQueries.sessionTagQuery + database.scheduleQueries.favoriteSessionQuery + database.scheduleQueries.sessionSearchQuery + database.sessionQueries.queries + database.attendeeQueries.attendeesPaged + database.attendeeQueries.speakersPaged + database.attendeeQueries.favoriteAttendeesPaged + database.attendeeQueries.favoriteAttendeesPagedCount + database.attendeeQueries.favoriteSpeakersPaged + database.attendeeQueries.favoriteSpeakersPagedCount + database.attendeeQueries.searchAttendeesPaged + database.attendeeQueries.searchSpeakersPaged + database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged})
  }

  /**
   * Keeps its bound arguments so execute() can run again with the same values after each
   * notification; sitting in favoriteExistsQueries is what lets the writes above refresh it.
   */
  private inner class FavoriteExists<out T : Any>(
    private val eventId: Long,
    private val isDeleted: Boolean,
    private val deviceId: String,
    private val entityId: Long,
    private val type: FavoriteType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteExistsQueries, mapper) {
    /**
     * type goes through the same adapter used on insert, so the stored text and the bound text
     * match.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1231362122, """
        |SELECT (
        |    EXISTS (
        |        SELECT 1 FROM favorite
        |        WHERE favorite.eventId = ?1
        |        AND favorite.isDeleted = ?2
        |        AND favorite.deviceId = ?3
        |        AND favorite.entityId = ?4
        |        AND favorite.type = ?5
        |    ))
        """.trimMargin(), 5) {
      bindLong(1, eventId)
      bindLong(2, if (isDeleted) 1L else 0L)
      bindString(3, deviceId)
      bindLong(4, entityId)
      bindString(5, database.favoriteAdapter.typeAdapter.encode(type))
    }

    /**
     * The label names the source query for logging and debugging and does not affect execution.
     */
    override fun toString(): String = "Favorite.sq:favoriteExists"
  }

  /**
   * Backs both favorites and selectFavorite; it sits in favoritesQueries, so any write re-runs it.
   */
  private inner class Favorites<out T : Any>(
    private val eventId: Long,
    private val deviceId: String,
    private val entityId: Long,
    private val type: FavoriteType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoritesQueries, mapper) {
    /**
     * favorite.* returns columns in table order, which the positional mappers depend on.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1205444581, """
        |SELECT favorite.* FROM favorite
        |WHERE favorite.eventId = ?1
        |AND favorite.deviceId = ?2
        |AND favorite.entityId = ?3
        |AND favorite.type = ?4
        """.trimMargin(), 4) {
      bindLong(1, eventId)
      bindString(2, deviceId)
      bindLong(3, entityId)
      bindString(4, database.favoriteAdapter.typeAdapter.encode(type))
    }

    override fun toString(): String = "Favorite.sq:favorites"
  }

  /**
   * Backs selectFavorites.
   */
  private inner class Created<out T : Any>(
    private val eventId: Long,
    private val deviceId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(createdQueries, mapper) {
    /**
     * Selects local rows not yet given a serverId and not flagged deleted; a row leaves this
     * result once updateTime sets a non-null serverId.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-367214602, """
        |SELECT favorite.* FROM favorite
        |WHERE favorite.eventId = ?1
        |AND favorite.deviceId = ?2
        |AND favorite.serverId IS NULL
        |AND isDeleted = 0
        """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, deviceId)
    }

    override fun toString(): String = "Favorite.sq:created"
  }

  /**
   * Backs selectFavoritesByType.
   */
  private inner class Deleted<out T : Any>(
    private val eventId: Long,
    private val deviceId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(deletedQueries, mapper) {
    /**
     * Selects rows that already have a serverId and are flagged deleted; updateTime clears the
     * flag and so drops a row from this result.
     */
    override fun execute(): SqlCursor = driver.executeQuery(154693927, """
        |SELECT favorite.* FROM favorite
        |WHERE favorite.eventId = ?1
        |AND favorite.deviceId = ?2
        |AND favorite.serverId IS NOT NULL
        |AND isDeleted = 1
        """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, deviceId)
    }

    /**
     * As with the other queries, this label only names the source query.
     */
    override fun toString(): String = "Favorite.sq:deleted"
  }
}
