/*
 * Adapts one location result row to a caller-supplied factory: it reads server id, name, position
 * and session id from columns 0 to 3 and passes them on, and the factory decides the returned
 * type.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal class ScheduleLocationMapper(
    private val mapper: (
    serverId: Long,
    name: String,
    position: Long,
    sessionId: Long
) -> Any
) : Function1<SqlCursor, Any> {
    override fun invoke(cursor: SqlCursor): Any {
        val serverId = cursor.getLong(0)
        val name = cursor.getString(1)
        val position = cursor.getLong(2)
        val sessionId = cursor.getLong(3)
        // Each !! throws NullPointerException on a SQL NULL, so all four columns must be non-null.
        return mapper(
            serverId!!,
            name!!,
            position!!,
            sessionId!!
        )
    }
}
