/*
 * Binds a SessionAttachment's eight fields to parameters 1 to 8 of the attachment insert. That
 * insert names no columns, so this order must match the sessionAttachment table's column order.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionAttachment
import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SessionAttachmentInsertBinder(
    private val sessionAttachment: SessionAttachment
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(receiver: SqlPreparedStatement) {
        receiver.bindArguments()
    }

    private fun SqlPreparedStatement.bindArguments() {
        // Slot 1 takes the string id, and the numeric server id follows in slot 2.
        bindString(1, sessionAttachment.id)
        bindLong(2, sessionAttachment.serverId)
        bindLong(3, sessionAttachment.eventId)
        bindLong(4, sessionAttachment.sessionId)
        bindLong(5, sessionAttachment.size)
        bindString(6, sessionAttachment.title)
        bindString(7, sessionAttachment.mime)
        bindString(8, sessionAttachment.url)
    }
}
