/*
 * Binds a paged favorites query on invocation: event id, locale, device id and the encoded
 * favorite type, then limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteAttendeesPagedBindArguments(
  private val paged: AttendeeQueriesImpl.FavoriteAttendeesPaged<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    // Locale comes before device id here, the reverse of the attendee paged binder, so positions
    // cannot be copied between the two.
    statement.bindString(2, paged.locale)
    statement.bindString(3, paged.deviceId)
    statement.bindString(4, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType))
    statement.bindLong(5, paged.limit)
    statement.bindLong(6, paged.offset)
  }
}
