/*
 * Hands the first column of the current row, read as a nullable string, to the caller's mapper and
 * returns its result.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal class AttendeeQueriesImplSpeakersIndexData1<out T : kotlin.Any>(
  private val mapper: (String?) -> T
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T {
    return mapper(
      cursor.getString(0)
    )
  }
}
