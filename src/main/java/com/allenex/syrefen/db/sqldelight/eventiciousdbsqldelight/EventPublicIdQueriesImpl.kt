/*
 * Stores and reads the public id string for an event in the eventPublicId table. selectById
 * returns an EventPublicId query whose SELECT filters by eventId. insert writes or replaces a row
 * and then notifies the eventPublicId list, so those queries re-run.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class EventPublicIdQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), EventPublicIdQueries {
  // Live "eventPublicId" queries, notified when eventPublicId rows change
  internal val eventPublicId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Only the eventPublicId column is selected, so the cursor holds it at index 0. The !! assumes
   * it is never null.
   */
  public override fun selectById(id: Long): Query<String> = EventPublicId(id) { cursor ->
    cursor.getString(0)!!
  }

  public override fun insert(eventPublicId: com.allenex.syrefen.db.sqldelight.EventPublicId) {
    driver.execute(1188317665, """
        |INSERT OR REPLACE INTO eventPublicId VALUES (?, ?)
        """.trimMargin(), 2) {
          bindLong(1, eventPublicId.eventId)
          bindString(2, eventPublicId.eventPublicId)
        }
    notifyQueries(1188317665, {database.eventPublicIdQueries.eventPublicId})
  }

  private inner class EventPublicId<out T : Any>(
    private val id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(eventPublicId, mapper) {
    /**
     * The bound id is compared with the eventId column, not with the public id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1757476294, """
    |SELECT eventPublicId FROM eventPublicId
    |WHERE eventId = ?1
    """.trimMargin(), 1) {
          bindLong(1, id)
        }

    public override fun toString(): String = "EventPublicId.sq:eventPublicId"
  }
}
