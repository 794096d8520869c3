/*
 * Yields the first column of the row as a Long, throwing NullPointerException if it is NULL.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal object FavoriteAttendeesPagedCountReader : Function1<SqlCursor, Long> {
    override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
