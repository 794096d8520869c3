/*
 * Hands column 0 of the current row, read as a nullable string, to the supplied mapper and returns
 * its result unchanged.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal class AttendeesIndexDataMapper(private val mapper: (eventId: String?) -> Any) :
        Function1<SqlCursor, Any> {
    override fun invoke(cursor: SqlCursor): Any = mapper(
        cursor.getString(0)
    )
}
