/*
 * Binds an event id and a locale, followed by a variable-length list of attendee ids, so that one
 * statement can match several attendees.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesWithIdBindArguments(
  private val id: AttendeeQueriesImpl.AttendeesWithId<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, id.eventId)
    statement.bindString(2, id.locale)
    // the ids follow the two fixed parameters, starting at position 3
    id.ids.forEachIndexed { index, attendeeId ->
      statement.bindLong(3 + index, attendeeId)
    }
  }
}
