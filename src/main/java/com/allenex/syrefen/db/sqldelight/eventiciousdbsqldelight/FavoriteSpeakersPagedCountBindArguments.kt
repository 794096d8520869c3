/*
 * Binds the same five filters, in the same order, as the favorite speakers paged binder, without
 * limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteSpeakersPagedCountBindArguments(
  private val count: AttendeeQueriesImpl.FavoriteSpeakersPagedCount<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, count.eventId)
    statement.bindString(2, count.locale)
    // Role and favorite type each go through their own adapter, and device id sits between them at
    // position 4.
    statement.bindString(3, count.queries.database.attendeeAdapter.roleAdapter.encode(count.attendeeRole))
    statement.bindString(4, count.deviceId)
    statement.bindString(5, count.queries.database.favoriteAdapter.typeAdapter.encode(count.favoriteType))
  }
}
