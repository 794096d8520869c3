/*
 * Binds seven arguments for a paged attendee search: event id, device id, encoded favorite type,
 * search token and locale, then limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesPagedBindArguments(
  private val paged: AttendeeQueriesImpl.SearchAttendeesPaged<*>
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
    // Limit is the page size and offset the number of rows skipped; for example, limit 20 and
    // offset 40 give the third page.
    statement.bindLong(6, paged.limit)
    statement.bindLong(7, paged.offset)
  }
}
