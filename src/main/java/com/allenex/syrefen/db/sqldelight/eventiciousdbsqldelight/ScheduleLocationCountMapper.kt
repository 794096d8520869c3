/*
 * Reads a count from the first column of a result row; a SQL NULL there throws.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal class ScheduleLocationCountMapper() : Function1<SqlCursor, Long> {
    override fun invoke(cursor: SqlCursor): Long {
        val count = cursor.getLong(0)
        return count!!
    }
}
