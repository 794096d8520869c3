/*
 * Binds seven arguments for a paged favorite speakers query: event id, locale, encoded attendee
 * role, device id and encoded favorite type, then limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class FavoriteSpeakersPagedBindArguments(
  private val paged: AttendeeQueriesImpl.FavoriteSpeakersPaged<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    statement.bindString(2, paged.locale)
    // The attendee role is encoded by the attendee adapter's role adapter, a different adapter
    // from the one used for the favorite type.
    statement.bindString(3, paged.queries.database.attendeeAdapter.roleAdapter.encode(paged.attendeeRole))
    statement.bindString(4, paged.deviceId)
    statement.bindString(5, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType))
    // Limit and offset move to positions 6 and 7 because of the extra role argument.
    statement.bindLong(6, paged.limit)
    statement.bindLong(7, paged.offset)
  }
}
