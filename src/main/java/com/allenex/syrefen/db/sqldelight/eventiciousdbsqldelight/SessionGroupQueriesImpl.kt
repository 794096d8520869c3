/*
 * Writes the sessionGroup table, whose rows hold an event id, a session id and a group id, and
 * notifies the schedule queries after each write. Both methods run one statement through the
 * driver with a binder. They then pass the same identifier to notifyQueries along with one
 * combined list built from twelve scheduleQueries query lists. That way, observers of sessions,
 * advertisements, speakers, tags and locations reload.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionGroup
import com.allenex.syrefen.db.sqldelight.SessionGroupQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SessionGroupQueriesImpl(
    private val database: SyrefenDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), SessionGroupQueries {
    /**
     * INSERT OR REPLACE: a row that clashes with an existing key replaces the old row, so
     * inserting the same link again does not fail.
     */
    public override fun insert(sessionGroup: SessionGroup): Unit = driver.execute(578836376,
            """
    |INSERT OR REPLACE INTO sessionGroup VALUES (?, ?, ?)
    """.trimMargin(), 3, SessionGroupInsertBinder(sessionGroup)).also {
        notifyQueries(578836376) {
            // The + joins the query lists into one; a query left out here would not be told to
            // refresh after a write.
            database.scheduleQueries.advertisementLocationQuery +
            database.scheduleQueries.advertisementSearchQuery +
            database.scheduleQueries.advertisementQuery +
            database.scheduleQueries.sessionQuery +
            database.scheduleQueries.sessionLocationQuery +
            database.scheduleQueries.sessionTagQuery +
            database.scheduleQueries.favoriteSessionQuery +
            database.scheduleQueries.sessionSearchQuery +
            database.scheduleQueries.speakerQuery +
            database.scheduleQueries.tagQuery +
            database.scheduleQueries.locationQuery +
            database.scheduleQueries.locationCountQuery
        }
    }

    /**
     * Matches rows through the session table rather than by a sessionGroup column: for event 3
     * with sessions 10 and 11, every row of sessions 10 and 11 goes. Rows whose session is absent
     * from session stay.
     */
    public override fun deleteAll(eventId: Long): Unit = driver.execute(-153394505,
            """
    |DELETE FROM sessionGroup
    |WHERE sessionGroup.sessionId IN (
    |    SELECT sessionGroup.sessionId FROM sessionGroup
    |    JOIN session
    |    ON session.serverId = sessionGroup.sessionId
    |    WHERE session.eventId = ?1)
    """.trimMargin(), 1, SessionGroupDeleteAllBinder(eventId)).also {
        // Uses the same twelve query lists as insert, so deletions reach the same observers.
        notifyQueries(-153394505) {
            database.scheduleQueries.advertisementLocationQuery +
            database.scheduleQueries.advertisementSearchQuery +
            database.scheduleQueries.advertisementQuery +
            database.scheduleQueries.sessionQuery +
            database.scheduleQueries.sessionLocationQuery +
            database.scheduleQueries.sessionTagQuery +
            database.scheduleQueries.favoriteSessionQuery +
            database.scheduleQueries.sessionSearchQuery +
            database.scheduleQueries.speakerQuery +
            database.scheduleQueries.tagQuery +
            database.scheduleQueries.locationQuery +
            database.scheduleQueries.locationCountQuery
        }
    }
}
