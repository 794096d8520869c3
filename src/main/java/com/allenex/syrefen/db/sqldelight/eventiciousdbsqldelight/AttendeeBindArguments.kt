/*
 * Binds one attendee id as the sole argument of a prepared statement, so the object can be passed
 * wherever a statement binder function is expected.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeeBindArguments(
  private val attendee: AttendeeQueriesImpl.Attendee<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, attendee.attendeeId)
  }
}
