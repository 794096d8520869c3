/*
 * Binds a SessionGroup's event id, session id and group id to parameters 1 to 3. The positional
 * insert into sessionGroup names no columns and relies on this order.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionGroup
import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SessionGroupInsertBinder(
    private val sessionGroup: SessionGroup
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(receiver: SqlPreparedStatement) {
        receiver.bindArguments()
    }

    private fun SqlPreparedStatement.bindArguments() {
        bindLong(1, sessionGroup.eventId)
        bindLong(2, sessionGroup.sessionId)
        bindLong(3, sessionGroup.groupId)
    }
}
