/*
 * Reads a count row by taking its first column as a Long; a null there throws a
 * NullPointerException.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

private object AttendeeQueriesImplSpeakersPagedCount1 : Function1<SqlCursor, Long> {
  override fun invoke(cursor: SqlCursor): Long {
    return readCount(cursor)
  }

  fun readCount(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
