package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the location advertisement query to the statement.
internal class ScheduleAdvertisementForLocationBinder(
    private val location:ScheduleQueriesImpl.ScheduleAdvertisementForLocation):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    // Group ids start at 5, after the fixed positions 2 to 4. Two groups fill 5 and 6.
    location.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 5, groupIncrement)
    }
    it.a(2, location.eventId)
    it.a(3, location.locationId)
    it.a(4, location.locale)
  }
}
