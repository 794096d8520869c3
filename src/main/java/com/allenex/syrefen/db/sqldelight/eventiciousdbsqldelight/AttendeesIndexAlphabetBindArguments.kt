/*
 * Binds an event id at position 1 and a locale string at position 2 when invoked, so the object
 * can be handed to a query as its argument binder.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AttendeesIndexAlphabetBindArguments(
  private val alphabet: AttendeeQueriesImpl.AttendeesIndexAlphabet<*>
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    bindArguments(statement)
  }

  fun bindArguments(statement: SqlPreparedStatement) {
    statement.bindLong(1, alphabet.eventId)
    statement.bindString(2, alphabet.locale)
  }
}
