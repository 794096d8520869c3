/*
 * Fills a prepared statement for the location advertisement query. Event id, location id and
 * locale occupy slots 2 to 4.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the location advertisement query to the statement.
internal class ScheduleAdvertisementForLocationBinder(
    private val location:ScheduleQueriesImpl.ScheduleAdvertisementForLocation<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // Group ids start at slot 5, right after locale, so each group at position i goes to slot i +
    // 5.
    location.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 5, groupIncrement)
    }
    it.bindLong(2, location.eventId)
    it.bindLong(3, location.locationId)
    it.bindString(4, location.locale)
  }
}
