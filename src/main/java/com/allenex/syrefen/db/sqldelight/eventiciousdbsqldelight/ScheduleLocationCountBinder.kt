package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule location count query to the statement.
internal class ScheduleLocationCountBinder(private val count:ScheduleQueriesImpl.ScheduleLocationCount):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    // Group ids start at 4, directly after the fixed positions 2 and 3.
    count.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 4, groupIncrement)
    }
    it.a(2, count.eventId)
    it.a(3, count.locale)
  }
}
