/*
 * Fills a prepared statement for the session search query. Slots 1 to 3, 5 and 6 carry event id,
 * device id, encoded favorite type, locale and search text. Groups, locations and speaker ids then
 * share one run of slots from 7.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the session search query to the statement.
internal class ScheduleSessionForQueryBinder(private val query:ScheduleQueriesImpl.ScheduleSessionForQuery<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindLong(1, query.eventId)
    it.bindString(2, query.deviceId)
    it.bindString(3, query.queries.database.favoriteAdapter.typeAdapter.encode(query.favoriteType) as String)
    query.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 7, groupIncrement)
    }
    it.bindString(5, query.locale)
    it.bindString(6, query.query)
    // Location slots start after the groups, at groups.size + 7.
    query.locations.forEachIndexed { index: Int, locationId: Long ->
      it.bindLong(index + query.groups.size + 7, locationId)
    }
    // Speakers follow groups and locations. With 2 groups and 3 locations, groups use 7 to 8 and
    // locations 9 to 11. The first speaker lands in slot 12.
    query.speakerIds.forEachIndexed { index1: Int, speakerId: Long ->
      it.bindLong(index1 + query.groups.size + query.locations.size + 7,
          speakerId)
    }
  }
}
