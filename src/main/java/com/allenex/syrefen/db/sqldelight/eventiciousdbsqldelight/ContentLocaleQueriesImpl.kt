/*
 * Runs the contentLocale table's queries on a SqlDriver: three reads keyed by event id, optionally
 * narrowed by content locale or app locale, and two writes. Each read is a Query subclass that
 * registers in one of three listener lists and binds its parameters each time it executes. The
 * public map methods wrap the caller's mapper in a cursor reader for columns 0 to 2. Both writes
 * run their statement and then notify all three lists, so every kind of read learns of the change.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ContentLocale
import com.allenex.syrefen.db.sqldelight.ContentLocaleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver

internal class ContentLocaleQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContentLocaleQueries {
  /**
   * Listeners of FindByContentLocale queries; being copy-on-write, the list can be iterated during
   * notification while queries register or unregister.
   */
  internal val contentLocaleQueries: MutableList<Query<*>> = com.squareup.sqldelight.internal.copyOnWriteList()

  internal val appLocaleQueries: MutableList<Query<*>> = com.squareup.sqldelight.internal.copyOnWriteList()

  internal val localesQueries: MutableList<Query<*>> = com.squareup.sqldelight.internal.copyOnWriteList()

  /**
   * Columns are read by position, so the mapper gets the event id, then column 1, then column 2; a
   * null in any of them throws at the assertions.
   */
  override fun <T : kotlin.Any> mapContentLocaleByAppLocale(
    eventId: Long,
    contentLocale: String,
    mapper: (
      eventId: Long,
      appLocale: String,
      contentLocale: String
    ) -> T
  ): Query<T> = FindByContentLocale(eventId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  override fun <T : kotlin.Any> mapContentLocalesByLocale(
    eventId: Long,
    appLocale: String,
    mapper: (
      eventId: Long,
      appLocale: String,
      contentLocale: String
    ) -> T
  ): Query<T> = FindByAppLocale(eventId, appLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  override fun <T : kotlin.Any> mapContentLocales(eventId: Long,
      mapper: (
      eventId: Long,
      appLocale: String,
      contentLocale: String
    ) -> T): Query<T> = Locales(eventId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Keeps only the row with the given content locale for one event and app locale, deleting the
   * rest. For app locale 'en' with content locales 'en' and 'fr', calling it with 'fr' leaves only
   * the 'fr' row. It inserts nothing, so if no row matches, none remain for that pair.
   */
  override fun updateContentLocale(
    eventId: Long,
    appLocale: String,
    contentLocale: String
  ) {
    driver.execute(752759581,
        """
            DELETE FROM contentLocale
            WHERE contentLocale.eventId = ?1
            AND contentLocale.appLocale = ?2
            AND contentLocale.contentLocale != ?3
            """.trimIndent(), 3) {
          this.bindLong(1, eventId)
          this.bindString(2, appLocale)
          this.bindString(3, contentLocale)
        }
    // Every query reading the contentLocale table has to be refreshed.
    notifyQueries(752759581) {
      database.contentLocaleQueries.contentLocaleQueries +
      database.contentLocaleQueries.appLocaleQueries +
      database.contentLocaleQueries.localesQueries
    }
  }

  /**
   * A null argument throws at the assertion while binding, before the statement runs and before
   * any notification. INSERT OR REPLACE replaces a row that clashes on a unique key instead of
   * failing.
   */
  override fun insertContentLocale(contentLocale: ContentLocale?) {
    driver.execute(1075886578,
        """INSERT OR REPLACE INTO contentLocale VALUES (?, ?, ?)""", 3) {
          this.bindLong(1, contentLocale!!.eventId)
          this.bindString(2, contentLocale.contentLocale)
          this.bindString(3, contentLocale.appLocale)
        }
    notifyQueries(1075886578) {
      database.contentLocaleQueries.contentLocaleQueries +
      database.contentLocaleQueries.appLocaleQueries +
      database.contentLocaleQueries.localesQueries
    }
  }

  /**
   * Registers in contentLocaleQueries, so both writes notify its listeners.
   */
  private inner class FindByContentLocale<out T : kotlin.Any>(
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(contentLocaleQueries, mapper) {
    /**
     * Binds the current field values on every execution, so each re-read reflects the table as it
     * is at that moment.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1449255030,
        """
        |SELECT contentLocale.* FROM contentLocale
        |WHERE contentLocale.eventId = ?1
        |AND contentLocale.contentLocale = ?2
        """.trimMargin(), 2) {
      this.bindLong(1, eventId)
      this.bindString(2, contentLocale)
    }

    override fun toString(): String = "ContentLocale.sq:findByContentLocale"
  }

  /**
   * Same as FindByContentLocale, but it filters on the app locale and registers in
   * appLocaleQueries.
   */
  private inner class FindByAppLocale<out T : kotlin.Any>(
    private val eventId: Long,
    private val appLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(appLocaleQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1.544211122E9.toInt(),
        """
        |SELECT contentLocale.* FROM contentLocale
        |WHERE contentLocale.eventId = ?1
        |AND contentLocale.appLocale = ?2
        """.trimMargin(), 2) {
      this.bindLong(1, eventId)
      this.bindString(2, appLocale)
    }

    override fun toString(): String = "ContentLocale.sq:findByAppLocale"
  }

  /**
   * Returns all rows of one event with no second filter, and registers in localesQueries.
   */
  private inner class Locales<out T : kotlin.Any>(
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(localesQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1.668984128E9.toInt(),
        """
        |SELECT contentLocale.* FROM contentLocale
        |WHERE contentLocale.eventId = ?1
        """.trimMargin(), 1) {
      this.bindLong(1, eventId)
    }

    override fun toString(): String = "ContentLocale.sq:locales"
  }
}
