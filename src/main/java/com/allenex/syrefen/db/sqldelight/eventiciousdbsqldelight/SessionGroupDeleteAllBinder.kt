/*
 * Binds the event id to parameter 1 of the session group delete, where its subquery reads it as
 * ?1.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SessionGroupDeleteAllBinder(
    private val eventId: Long
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(receiver: SqlPreparedStatement) {
        receiver.bindArguments()
    }

    private fun SqlPreparedStatement.bindArguments() {
        bindLong(1, eventId)
    }
}
