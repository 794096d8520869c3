/*
 * Fills a prepared statement for the schedule session query. Event id, device id and encoded
 * favorite type take slots 1 to 3, and locale takes slot 5.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule session query to the statement.
internal class ScheduleSessionBinder(private val session:ScheduleQueriesImpl.ScheduleSession<*>): Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindLong(1, session.eventId)
    it.bindString(2, session.deviceId)
    // The favorite type is encoded to its stored string by the favorite type adapter.
    it.bindString(3, session.queries.database.favoriteAdapter.typeAdapter.encode(session.favoriteType) as String)
    // Group ids run from slot 6, so groupIds [3, 4] fill slots 6 and 7.
    session.groupIds.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 6, groupIncrement)
    }
    it.bindString(5, session.locale)
  }
}
