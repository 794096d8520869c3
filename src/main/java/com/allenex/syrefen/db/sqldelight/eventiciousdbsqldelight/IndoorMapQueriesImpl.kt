/*
 * Writes and reads indoor map rows of the indoorMap table through a SqlDriver, keyed for reads and
 * deletes by eventId and contentLocale. mapMaps wraps the read in an IndoorMaps query built on the
 * queries list. insertMap and deleteMap run their statement, then notify the queries held by
 * database.indoorMapQueries so their listeners re-run.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.IndoorMap2 as IndoorMap
import com.allenex.syrefen.db.sqldelight.MapQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IndoorMapQueriesImpl(private val database: SyrefenDatabaseImpl,
                                   private val driver: SqlDriver) : TransacterImpl(driver), MapQueries {
  /**
   * IndoorMaps queries are built on this list, and copy-on-write lets it be iterated while entries
   * change.
   */
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> mapMaps(eventId: Long, locale: String, mapper: (Long, Long, String,
      Long, String?) -> T): Query<T> {
    return IndoorMaps(eventId, locale) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getString(2)!!,
        cursor.getLong(3)!!,
        cursor.getString(4)
      )
    }
  }

  override fun insertMap(indoorMap: IndoorMap) {
    // Values bind by position with no column list, so their order must match the table's columns,
    // and a key conflict replaces the old row.
    driver.execute(-1650857268, "INSERT OR REPLACE INTO indoorMap VALUES (?, ?, ?, ?, ?)", 5) {
      bindLong(1, indoorMap.serverId)
      bindLong(2, indoorMap.eventId)
      bindString(3, indoorMap.contentLocale)
      bindLong(4, indoorMap.mapId)
      bindString(5, indoorMap.name)
    }
    // Re-run the queries that read from this table
    notifyQueries(-1650857268) { database.indoorMapQueries.queries }
  }

  override fun deleteMap(eventId: Long, locale: String) {
    driver.execute(-1992660985, "DELETE FROM indoorMap WHERE eventId = ?1 AND contentLocale = ?2", 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(-1992660985) { database.indoorMapQueries.queries }
  }

  private inner class IndoorMaps<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor {
      return driver.executeQuery(1678959001,
          "SELECT * FROM indoorMap WHERE eventId = ?1 AND contentLocale = ?2", 2) {
        bindLong(1, eventId)
        bindString(2, locale)
      }
    }

    override fun toString(): String = "IndoorMap.sq:indoorMaps"
  }
}
