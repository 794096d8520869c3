/*
 * Fills a prepared statement for the advertisement search query. Slots 2 to 4 hold event id,
 * locale and search text. Groups and then locations follow as one run of slots from 5.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the advertisement search query to the statement.
internal class ScheduleAdvertisementForQueryBinder(private val query:ScheduleQueriesImpl.ScheduleAdvertisementForQuery<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    query.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 5, groupIncrement)
    }
    it.bindLong(2, query.eventId)
    it.bindString(3, query.locale)
    it.bindString(4, query.query)
    // Locations start right after the last group slot. With two groups in slots 5 and 6, the first
    // location lands in slot 7.
    query.locations.forEachIndexed { index: Int, locationId: Long ->
      it.bindLong(index + query.groups.size + 5, locationId)
    }
  }
}
