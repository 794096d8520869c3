package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule session query to the statement.
internal class ScheduleSessionBinder(private val session:ScheduleQueriesImpl.ScheduleSession): Function1<c, Unit> {
  override fun invoke(it: c) {
    // Fixed positions 1 to 3 and 5 are filled in any order. Position 4 is left to this list's
    // first element.
    it.a(1, session.eventId)
    it.a(2, session.deviceId)
    it.a(3, session.queries.database.advertisementSearchQuery.favoriteTypeAdapter.a(session.favoriteType) as String)
    // Group ids start at 6, so with any group present, position 4 is never given a value here.
    session.groupIds.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 6, groupIncrement)
    }
    it.a(5, session.locale)
  }
}
