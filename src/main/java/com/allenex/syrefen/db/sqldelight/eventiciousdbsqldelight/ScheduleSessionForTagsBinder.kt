package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.i.c
import kotlin.jvm.functions.Function1

// Binds the arguments of the tagged session query to the statement.
internal class ScheduleSessionForTagsBinder(private val tags:ScheduleQueriesImpl.ScheduleSessionForTags):
    Function1<c, Unit> {
  override fun invoke(it: c) {
    it.a(1, tags.eventId)
    it.a(2, tags.deviceId)
    it.a(3, tags.queries.database.advertisementSearchQuery.favoriteTypeAdapter.a(tags.favoriteType) as String)
    // Group ids start at 9, after the fixed positions up to 8.
    tags.groups.forEachIndexed { index: Int, groupId: Long ->
      it.a(index + 9, groupId)
    }
    // Tag ids start right after the groups. With 3 groups the first tag is at 12.
    tags.tagIds.forEachIndexed { index1: Int, tagId: Long ->
      it.a(index1 + tags.groups.size + 9,
          tagId)
    }
    // Both style values go through the session style adapter. The cast throws if the result is not
    // a String.
    it.a(6, tags.queries.database.sessionQuery.styleAdapter.a(tags.styleEvent) as String)
    it.a(7, tags.queries.database.sessionQuery.styleAdapter.a(tags.styleFiller) as String)
    it.a(8, tags.locale)
  }
}
