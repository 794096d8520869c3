/*
 * Binds eight arguments for a paged search that leaves out one attendee: event id, device id,
 * encoded favorite type, search token, locale, excluded id, then limit and offset.
 */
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
    // The token comes right after the favorite type, matching the order used by the plain paged
    // search binder.
    statement.bindString(4, paged.token)
    statement.bindString(5, paged.locale)
    // The excluded attendee id is bound at position 6, with the other filters, before limit and
    // offset.
    statement.bindLong(6, paged.excludedAttendeeId)
    // Limit at 7 and offset at 8; for example, limit 20 with offset 40 selects rows 41 to 60.
    statement.bindLong(7, paged.limit)
    statement.bindLong(8, paged.offset)
  }
}
