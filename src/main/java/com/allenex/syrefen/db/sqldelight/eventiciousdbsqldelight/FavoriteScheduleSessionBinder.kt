package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the favorite schedule session query to the statement.
internal class FavoriteScheduleSessionBinder(private val session:ScheduleQueriesImpl.FavoriteScheduleSession):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    // Group ids take positions from 6 upward, after the fixed positions 2 to 5. Three groups fill
    // 6, 7 and 8. An empty list adds none.
    session.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 6, groupIncrement)
    }
    it.a(2, session.deviceId)
    it.a(3, session.eventId)
    // The cast throws if the adapter returns something other than a String.
    it.a(4, session.queries.database.advertisementSearchQuery.favoriteTypeAdapter.a(session.favoriteType) as String)
    it.a(5, session.locale)
  }
}
