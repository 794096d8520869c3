package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the location session query to the statement.
internal class ScheduleSessionForLocationBinder(private val location:ScheduleQueriesImpl.ScheduleSessionForLocation):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    it.a(1, location.eventId)
    it.a(2, location.deviceId)
    // The cast throws if the adapter returns something other than a String.
    it.a(3, location.queries.database.advertisementSearchQuery.favoriteTypeAdapter.a(location.favoriteType) as String)
    // Group ids start at 7, after the fixed positions up to 6. Two groups fill 7 and 8.
    location.groups.forEachIndexed { index: Int, groupId: Long ->
      it.a(index + 7, groupId)
    }
    it.a(5, location.locationId)
    it.a(6, location.locale)
  }
}
