/*
 * Binds four arguments for the search count that leaves out one attendee: token, event id, locale
 * and the excluded attendee id.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesExceptCurrentProfilePagedCountBindArguments(
  private val count: AttendeeQueriesImpl.SearchAttendeesExceptCurrentProfilePagedCount<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    // The token is first here, whereas the paged search binders put it fourth, after event id,
    // device id and favorite type.
    statement.bindString(1, count.token)
    statement.bindLong(2, count.eventId)
    statement.bindString(3, count.locale)
    statement.bindLong(4, count.excludedAttendeeId)
  }
}
