/*
 * Fills a prepared statement for the schedule location query. Event id and locale take slots 2 and
 * 3.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule location query to the statement.
internal class ScheduleLocationBinder(private val location:ScheduleQueriesImpl.ScheduleLocation<*>): Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // Each group at list position i is bound to slot i + 4. An empty list leaves no group slots
    // filled.
    location.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 4, groupIncrement)
    }
    it.bindLong(2, location.eventId)
    it.bindString(3, location.locale)
  }
}
