/*
 * Works as a statement binder: invoking it delegates to bindArguments, which binds the attendee id
 * at position 1 and the locale string at position 2, in that fixed order.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeeWithLocaleBindArguments(
  private val attendeeWithLocale: AttendeeQueriesImpl.AttendeeWithLocale<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, attendeeWithLocale.attendeeId)
    statement.bindString(2, attendeeWithLocale.locale)
  }
}
