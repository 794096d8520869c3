/*
 * Reads and writes the currentLocale table, which pairs an event id with a locale string. Two
 * lists of live queries are kept: currentLocale holds the per-event queries from queryByEvent, and
 * currentLocales holds the queryAll queries. insert writes a row and then notifies both lists, so
 * every listening query re-runs.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.CurrentLocaleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CurrentLocaleQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CurrentLocaleQueries {
  // Live queries on currentLocale, notified when its rows change
  internal val currentLocale: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Live queryAll queries over the whole table, kept apart from the per-event list.
   */
  internal val currentLocales: MutableList<Query<*>> = copyOnWriteList()

  public override fun <T : Any> queryByEvent(eventId: Long,
      mapper: (eventId: Long, locale: String) -> T): Query<T> = CurrentLocale(eventId) {
      cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Uses the library's Query factory with a fixed SELECT. The identifier, file name and label name
   * the statement, and each row maps through the same two-column mapper as queryByEvent.
   */
  public override fun <T : Any> queryAll(mapper: (eventId: Long, locale: String) -> T): Query<T> =
      Query(-283679527, currentLocales, driver, "CurrentLocale.sq", "currentLocales",
      "SELECT currentLocale.* FROM currentLocale", {cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!
    )
  })

  public override fun insert(currentLocale: com.allenex.syrefen.db.sqldelight.CurrentLocale) {
    driver.execute(-554067608, """
        |INSERT OR REPLACE INTO currentLocale VALUES (?, ?)
        """.trimMargin(), 2) {
          bindLong(1, currentLocale.eventId)
          bindString(2, currentLocale.locale)
        }
    // Both lists are joined because a new or replaced row can change the per-event results and the
    // full-table results alike.
    notifyQueries(-554067608, {database.currentLocaleQueries.currentLocale +
        database.currentLocaleQueries.currentLocales})
  }

  private inner class CurrentLocale<out T : Any>(
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(currentLocale, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1948813606, """
    |SELECT currentLocale.* FROM currentLocale
    |WHERE currentLocale.eventId = ?1
    """.trimMargin(), 1) {
          bindLong(1, eventId)
        }

    public override fun toString(): String = "CurrentLocale.sq:currentLocale"
  }
}
