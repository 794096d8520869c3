/*
 * Serves the sessionTag table with one count query, read through a Query object, and two writes
 * that add or clear tag links. Query objects made by countSelectedTags register in the queries
 * list. The writes pass database.sessionTagQueries.queries, along with other readers, to
 * notifyQueries so that listeners run the count again after a change. The count's SQL runs only
 * when the Query is executed, and again each time it is notified.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionTag
import com.allenex.syrefen.db.sqldelight.SessionTagQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SessionTagQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionTagQueries {
  /**
   * A copy-on-write list lets queries be added or removed while a notification is iterating over
   * it.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  public override fun countSelectedTags(
    tagId: Long,
    eventId: Long,
    locale: String
  ): Query<Long> {
    // COUNT(*) always yields one row with a non-null value, so column 0 is read and forced
    // non-null.
    return CountOfSessionsWithoutTags(tagId, eventId, locale) { cursor ->
      cursor.getLong(0)!!
    }
  }

  public override fun insert(sessionTag: SessionTag): Unit {
    // Values bind by position in column order, and OR REPLACE overwrites a row that clashes on a
    // unique key.
    driver.execute(412700531, """INSERT OR REPLACE INTO sessionTag VALUES (?, ?, ?, ?)""", 4){
      bindLong(1, sessionTag.eventId)
      bindLong(2, sessionTag.sessionId)
      bindLong(3, sessionTag.tagId)
      bindLong(4, sessionTag.tagOrder)
    }
    // Re-run the queries that read sessionTag
    notifyQueries(412700531, {
      database.attendeeDetailsQueries.attendeeSessionTagListeners + database.sessionDetailsQueries.sessionDetailsTag +
          database.sessionTagQueries.queries + database.scheduleQueries.sessionTagQuery +
          database.scheduleQueries.tagQuery
    })
  }

  public override fun deleteAll(eventId: Long): Unit {
    // Clears the tag links of every session whose session row carries the given eventId, matched
    // through serverId.
    driver.execute(-1704027908, """DELETE FROM sessionTag
        |WHERE sessionTag.sessionId IN (
        |    SELECT sessionTag.sessionId FROM sessionTag
        |    JOIN session
        |    ON session.serverId = sessionTag.sessionId
        |    WHERE session.eventId = ?1)""".trimMargin(), 1){
      bindLong(1, eventId)
    }
    notifyQueries(-1704027908, {
      database.attendeeDetailsQueries.attendeeSessionTagListeners + database.sessionDetailsQueries.sessionDetailsTag +
          database.sessionTagQueries.queries + database.scheduleQueries.sessionTagQuery +
          database.scheduleQueries.tagQuery
    })
  }

  private inner class CountOfSessionsWithoutTags<out T : Any>(
    private val tagId: Long,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    public override fun execute(): SqlCursor {
      // The result counts joined rows, so a session linked to tagId by two sessionTag rows adds 2.
      // For tagId 3, eventId 7 and locale "en", only sessions of event 7 in that locale that carry
      // tag 3 are counted.
      return driver.executeQuery(-1256888648, """SELECT COUNT(*) FROM session
          |JOIN sessionTag
          |    ON sessionTag.sessionId = session.serverId
          |    AND sessionTag.tagId = ?1
          |WHERE session.eventId = ?2
          |AND session.contentLocale = ?3""".trimMargin(), 3){
        bindLong(1, tagId)
        bindLong(2, eventId)
        bindString(3, locale)
      }
    }

    public override fun toString(): String = "SessionTag.sq:countOfSessionsWithoutTags"
  }
}
