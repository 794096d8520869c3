/*
 * Stores globalMap rows, each holding an eventId and a nullable type, and reads or deletes them by
 * eventId through a SQLDelight driver. The GlobalMap query class registers its listeners in
 * queries, and insertDetails and deleteDetails notify that list so live selections re-run after
 * each write.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.GlobalMap2
import com.allenex.syrefen.db.sqldelight.SessionDetailsQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class GlobalMapQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionDetailsQueries {
  public val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Binds positionally with no column list, so index 1 must be eventId and 2 type in table order;
   * INSERT OR REPLACE overwrites a row that conflicts on a unique key.
   */
  public override fun insertDetails(globalMap: GlobalMap2) {
    driver.execute(
      identifier = 1_677_233_020,
      sql = "INSERT OR REPLACE INTO globalMap VALUES (?, ?)",
      parameters = 2,
      binders = {
        bindLong(1, globalMap.eventId)
        bindString(2, globalMap.type)
      }
    )
    notifyQueries(1_677_233_020) { database.globalMapQueries.queries }
  }

  public override fun <T : Any> selectDetails(eventId: Long, mapper: (eventId: Long, type: String?) -> T): Query<T> {
    // SELECT * makes indexes 0 and 1 depend on the table's column order; eventId is read with !!,
    // so a null there throws.
    return GlobalMap(eventId) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getString(1)
      )
    }
  }

  /**
   * Deletes every row with that eventId; listeners are notified even when none matched.
   */
  public override fun deleteDetails(eventId: Long) {
    driver.execute(
      identifier = 1_096_070_487,
      sql = "DELETE FROM globalMap WHERE eventId = ?1",
      parameters = 1,
      binders = { bindLong(1, eventId) }
    )
    notifyQueries(1_096_070_487) { database.globalMapQueries.queries }
  }

  private inner class GlobalMap<out T : Any>(
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    public override fun execute(): SqlCursor {
      return driver.executeQuery(
        identifier = 1_842_741_274,
        sql = "SELECT * FROM globalMap WHERE eventId = ?1",
        parameters = 1,
        binders = { bindLong(1, eventId) }
      )
    }

    public override fun toString(): String = "GlobalMap.sq:globalMap"
  }
}
