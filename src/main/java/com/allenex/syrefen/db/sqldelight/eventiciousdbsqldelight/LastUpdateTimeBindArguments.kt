/*
 * Binds an event id at position 1 and a locale at position 2 when invoked as a statement binder.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LastUpdateTimeBindArguments(
  private val time: AttendeeQueriesImpl.LastUpdateTime<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, time.eventId)
    statement.bindString(2, time.locale)
  }
}
