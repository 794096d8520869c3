/*
 * Fills a prepared statement for the favorite schedule session query, called by SQLDelight with
 * the statement. Device id, event id, encoded favorite type and locale go into slots 2 to 5. The
 * groups list fills consecutive slots from 6.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the favorite schedule session query to the statement.
internal class FavoriteScheduleSessionBinder(private val session:ScheduleQueriesImpl.FavoriteScheduleSession<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // With groups [10, 20], slots 6 and 7 get 10 and 20. An empty list binds nothing there.
    session.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 6, groupIncrement)
    }
    it.bindString(2, session.deviceId)
    it.bindLong(3, session.eventId)
    // The favorite type goes through the database's favorite type adapter, and its encoded string
    // is bound.
    it.bindString(4, session.queries.database.favoriteAdapter.typeAdapter.encode(session.favoriteType) as String)
    it.bindString(5, session.locale)
  }
}
