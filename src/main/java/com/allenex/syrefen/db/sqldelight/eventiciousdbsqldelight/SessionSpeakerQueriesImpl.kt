/*
 * Inserts and clears sessionSpeaker rows, each linking a session to an attendee with an order
 * value, then asks the attendee, session-detail and schedule queries that read that table to
 * re-run. Both methods pass the same notify list, which must be kept in step whenever a reader is
 * added.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionSpeaker
import com.allenex.syrefen.db.sqldelight.SessionSpeakerQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SessionSpeakerQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionSpeakerQueries {
  public override fun insert(sessionSpeaker: SessionSpeaker): Unit {
    // Binds go by position in column order, and a clash on a unique key replaces the stored row.
    driver.execute(1311009944, """INSERT OR REPLACE INTO sessionSpeaker VALUES (?, ?, ?, ?)""", 4){
      bindLong(1, sessionSpeaker.eventId)
      bindLong(2, sessionSpeaker.sessionId)
      bindLong(3, sessionSpeaker.attendeeId)
      bindLong(4, sessionSpeaker.attendeeOrder)
    }
    // Re-run the queries that read sessionSpeaker
    notifyQueries(1311009944, {
      database.attendeeDetailsQueries.attendeeSessionListeners + database.sessionDetailsQueries.sessionDetailsSpeaker +
          database.scheduleQueries.speakerQuery + database.scheduleQueries.sessionSearchQuery
    })
  }

  public override fun deleteAll(eventId: Long): Unit {
    // A speaker row is removed whenever its sessionId matches the serverId of a session whose
    // eventId is the one given, whatever the row's own eventId holds.
    driver.execute(-2109526601, """DELETE FROM sessionSpeaker
        |WHERE sessionSpeaker.sessionId IN (
        |    SELECT sessionSpeaker.sessionId FROM sessionSpeaker
        |    JOIN session
        |    ON session.serverId = sessionSpeaker.sessionId
        |    WHERE session.eventId = ?1)""".trimMargin(), 1){
      bindLong(1, eventId)
    }
    notifyQueries(-2109526601, {
      database.attendeeDetailsQueries.attendeeSessionListeners + database.sessionDetailsQueries.sessionDetailsSpeaker +
          database.scheduleQueries.speakerQuery + database.scheduleQueries.sessionSearchQuery
    })
  }
}
