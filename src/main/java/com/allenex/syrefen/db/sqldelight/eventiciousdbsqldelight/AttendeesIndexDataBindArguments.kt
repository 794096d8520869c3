/*
 * Serves as a statement binder: invocation delegates to bindArguments, which sets the event id at
 * position 1 and the locale string at position 2.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesIndexDataBindArguments(
  private val data: AttendeeQueriesImpl.AttendeesIndexData<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, data.eventId)
    statement.bindString(2, data.locale)
  }
}
