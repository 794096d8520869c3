package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule location count query to the statement.
internal class ScheduleLocationCountBinder(private val count:ScheduleQueriesImpl.ScheduleLocationCount<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // Group ids start at 4, directly after the fixed positions 2 and 3.
    count.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 4, groupIncrement)
    }
    it.bindLong(2, count.eventId)
    it.bindString(3, count.locale)
  }
}
