/*
 * Fills a prepared statement for the location session query. Slots 1 to 6 hold event id, device
 * id, encoded favorite type, location id and locale. Groups follow from slot 7.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the location session query to the statement.
internal class ScheduleSessionForLocationBinder(private val location:ScheduleQueriesImpl.ScheduleSessionForLocation<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindLong(1, location.eventId)
    it.bindString(2, location.deviceId)
    // The favorite type adapter turns the favorite type into the string form bound here.
    it.bindString(3, location.queries.database.favoriteAdapter.typeAdapter.encode(location.favoriteType) as String)
    // Groups begin at slot 7, after locale in slot 6. Groups [1, 2] go to slots 7 and 8.
    location.groups.forEachIndexed { index: Int, groupId: Long ->
      it.bindLong(index + 7, groupId)
    }
    it.bindLong(5, location.locationId)
    it.bindString(6, location.locale)
  }
}
