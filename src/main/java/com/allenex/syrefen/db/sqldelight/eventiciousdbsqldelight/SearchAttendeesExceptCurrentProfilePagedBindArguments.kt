package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesExceptCurrentProfilePagedBindArguments(
  private val paged: AttendeeQueriesImpl.SearchAttendeesExceptCurrentProfilePaged<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    statement.bindString(2, paged.deviceId)
    statement.bindString(3, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType))
    statement.bindString(4, paged.token)
    statement.bindString(5, paged.locale)
    statement.bindLong(6, paged.limit)
    // The excluded attendee id is bound last, at position 8, after limit and offset rather than
    // with the other filters.
    statement.bindLong(7, paged.offset)
    statement.bindLong(8, paged.excludedAttendeeId)
  }
}
