/*
 * Binds only an event id and a locale, at positions 1 and 2; unlike the paged attendee binder, no
 * device id, favorite type, limit or offset is set.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesPagedCountBindArguments(
  private val count: AttendeeQueriesImpl.AttendeesPagedCount<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, count.eventId)
    statement.bindString(2, count.locale)
  }
}
