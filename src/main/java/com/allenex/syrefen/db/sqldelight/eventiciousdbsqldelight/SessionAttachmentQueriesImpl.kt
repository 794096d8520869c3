/*
 * Runs the writes to the sessionAttachment table through the SQLDelight driver, then tells the
 * session details attachment query to refresh its observers. Each statement has a fixed integer
 * identifier that is passed to both execute and notifyQueries, plus a binder that fills its
 * placeholders.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionAttachment
import com.allenex.syrefen.db.sqldelight.SessionAttachmentQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SessionAttachmentQueriesImpl(
    private val database: SyrefenDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), SessionAttachmentQueries {
    /**
     * INSERT OR REPLACE: a row that clashes with an existing key replaces the old row instead of
     * failing.
     */
    public override fun insertAttachment(sessionAttachment: SessionAttachment): Unit = driver.execute(785382040,
            """
    |INSERT OR REPLACE INTO sessionAttachment VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8, SessionAttachmentInsertBinder(sessionAttachment)).also {
        notifyQueries(785382040) {
            database.sessionDetailsQueries.sessionDetailsAttachment
        }
    }

    /**
     * Removes every attachment of one event; the binder fills ?1 with eventId.
     */
    public override fun deleteAll(eventId: Long): Unit = driver.execute(-1639653449,
            """
    |DELETE FROM sessionAttachment
    |WHERE sessionAttachment.eventId = ?1
    """.trimMargin(), 1, SessionAttachmentDeleteAllBinder(eventId)).also {
        notifyQueries(-1639653449) {
            database.sessionDetailsQueries.sessionDetailsAttachment
        }
    }
}
