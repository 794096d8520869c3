package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the session search query to the statement.
internal class ScheduleSessionForQueryBinder(private val query:ScheduleQueriesImpl.ScheduleSessionForQuery):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    it.a(1, query.eventId)
    it.a(2, query.deviceId)
    it.a(3, query.queries.database.advertisementSearchQuery.favoriteTypeAdapter.a(query.favoriteType) as String)
    // Group ids start at 7 and are followed by locations, then speakers, packed with no gaps.
    query.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.a(groupIndex + 7, groupIncrement)
    }
    it.a(5, query.locale)
    it.a(6, query.query)
    // Locations start right after the groups. With 2 groups the first location is at 9.
    query.locations.forEachIndexed { index: Int, locationId: Long ->
      it.a(index + query.groups.size + 7, locationId)
    }
    // Speakers come after groups and locations. With 2 groups and 3 locations the first speaker is
    // at 12.
    query.speakerIds.forEachIndexed { index1: Int, speakerId: Long ->
      it.a(index1 + query.groups.size + query.locations.size + 7,
          speakerId)
    }
  }
}
