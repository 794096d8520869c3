/*
 * Reads and writes the contentVersion table, which maps an event id and content locale to a
 * version Date that is stored as a long through versionAdapter. queryByEvent builds a Version
 * query that runs its filtered SELECT each time it executes. insert and deleteByEvent change rows
 * and then notify the version list, so live queries re-run.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ContentVersion
import com.allenex.syrefen.db.sqldelight.ContentVersionQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

internal class ContentVersionQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContentVersionQueries {
  // Live "version" queries, notified when contentVersion rows change
  internal val version: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position: eventId, contentLocale, then the stored long, which
   * versionAdapter.decode turns back into a Date. The !! calls assume no column is null.
   */
  public override fun <T : Any> queryByEvent(
    eventId: Long,
    contentLocale: String,
    mapper: (eventId: Long, contentLocale: String, version: Date) -> T
  ): Query<T> = Version(eventId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      database.contentVersionAdapter.versionAdapter.decode(cursor.getLong(2)!!)
    )
  }

  public override fun insert(contentVersion: ContentVersion) {
    // The statement has no column list, so the three binds must follow the table's column order. A
    // row that clashes on a unique key is replaced.
    driver.execute(-570515794, """
        |INSERT OR REPLACE INTO contentVersion VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindLong(1, contentVersion.eventId)
          bindString(2, contentVersion.contentLocale)
          bindLong(3, database.contentVersionAdapter.versionAdapter.encode(contentVersion.version))
        }
    notifyQueries(-570515794, {database.contentVersionQueries.version})
  }

  public override fun deleteByEvent(eventId: Long, contentLocale: String) {
    driver.execute(-722181728, """
        |DELETE FROM contentVersion
        |WHERE contentVersion.eventId = ?1
        |AND contentVersion.contentLocale = ?2
        """.trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, contentLocale)
        }
    // Listeners are notified even when no row was deleted.
    notifyQueries(-722181728, {database.contentVersionQueries.version})
  }

  /**
   * Passing the version list to Query is how this query becomes reachable by those notifications.
   */
  private inner class Version<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(version, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-2111651965, """
    |SELECT contentVersion.* FROM contentVersion
    |WHERE contentVersion.eventId = ?1
    |AND contentVersion.contentLocale = ?2
    """.trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, locale)
        }

    public override fun toString(): String = "ContentVersion.sq:version"
  }
}
