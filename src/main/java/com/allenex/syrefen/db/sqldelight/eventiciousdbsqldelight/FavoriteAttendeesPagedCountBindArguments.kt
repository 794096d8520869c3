/*
 * Binds the same four filters, in the same order, as the favorite attendees paged binder, with no
 * limit or offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteAttendeesPagedCountBindArguments(
  private val count: AttendeeQueriesImpl.FavoriteAttendeesPagedCount<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, count.eventId)
    statement.bindString(2, count.locale)
    statement.bindString(3, count.deviceId)
    // The favorite type is bound as the string produced by the database's favorite type adapter.
    statement.bindString(4, count.queries.database.favoriteAdapter.typeAdapter.encode(count.favoriteType))
  }
}
