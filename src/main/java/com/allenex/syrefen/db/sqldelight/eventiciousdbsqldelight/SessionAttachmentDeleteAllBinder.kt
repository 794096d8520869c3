/*
 * Binds the event id to parameter 1 of the attachment delete, where the SQL reads it as ?1 in its
 * WHERE clause.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SessionAttachmentDeleteAllBinder(
    private val eventId: Long
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(receiver: SqlPreparedStatement) {
        receiver.bindArguments()
    }

    private fun SqlPreparedStatement.bindArguments() {
        bindLong(1, eventId)
    }
}
