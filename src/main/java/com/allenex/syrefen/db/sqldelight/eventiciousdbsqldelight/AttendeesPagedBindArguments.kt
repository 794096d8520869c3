/*
 * Binds a paged attendee query's six arguments on invocation: four filter values first, then limit
 * and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesPagedBindArguments(
  private val paged: AttendeeQueriesImpl.AttendeesPaged<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, paged.eventId)
    statement.bindString(2, paged.deviceId)
    // The favorite type goes through the database's favorite type adapter, so its encoded string
    // form is bound.
    statement.bindString(3, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType))
    statement.bindString(4, paged.locale)
    statement.bindLong(5, paged.limit)
    statement.bindLong(6, paged.offset)
  }
}
