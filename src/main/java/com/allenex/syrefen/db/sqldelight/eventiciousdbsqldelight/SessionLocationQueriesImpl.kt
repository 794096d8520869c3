/*
 * Writes and clears rows of the sessionLocation table, which links a session to a location with an
 * order value. After each write it tells the queries that read that table to re-run. Both methods
 * send SQL straight through the shared driver and then call notifyQueries with the same set of
 * query lists from the database object, so a new reader of sessionLocation must be added to both.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.SessionLocation
import com.allenex.syrefen.db.sqldelight.SessionLocationQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SessionLocationQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionLocationQueries {
  public override fun insert(sessionLocation: SessionLocation): Unit {
    // Values bind by position, so the four binds must follow the table's column order. OR REPLACE
    // makes a row that clashes on a unique key overwrite the stored one instead of failing.
    driver.execute(-1298207190, """INSERT OR REPLACE INTO sessionLocation VALUES (?, ?, ?, ?)""", 4){
      bindLong(1, sessionLocation.eventId)
      bindLong(2, sessionLocation.sessionId)
      bindLong(3, sessionLocation.locationId)
      bindLong(4, sessionLocation.locationOrder)
    }
    // Re-run the queries that read sessionLocation
    notifyQueries(-1298207190, {
      database.attendeeDetailsQueries.attendeeSessionLocationsListeners + database.sessionDetailsQueries.sessionDetailsLocation +
          database.locationQueries.locationsCountQueries + database.scheduleQueries.sessionLocationQuery +
          database.scheduleQueries.locationQuery + database.scheduleQueries.locationCountQuery +
          database.scheduleQueries.sessionSearchQuery
    })
  }

  public override fun deleteAll(eventId: Long): Unit {
    // Rows are picked through the session table, not by the row's own eventId. For eventId 7 with
    // sessions whose serverId is 10 and 11, every row with sessionId 10 or 11 is removed, while
    // rows with no matching session row stay.
    driver.execute(1315924709, """DELETE FROM sessionLocation
        |WHERE sessionLocation.sessionId IN (
        |    SELECT sessionLocation.sessionId FROM sessionLocation
        |    JOIN session
        |    ON session.serverId = sessionLocation.sessionId
        |    WHERE session.eventId = ?1)""".trimMargin(), 1){
      bindLong(1, eventId)
    }
    notifyQueries(1315924709, {
      database.attendeeDetailsQueries.attendeeSessionLocationsListeners + database.sessionDetailsQueries.sessionDetailsLocation +
          database.locationQueries.locationsCountQueries + database.scheduleQueries.sessionLocationQuery +
          database.scheduleQueries.locationQuery + database.scheduleQueries.locationCountQuery +
          database.scheduleQueries.sessionSearchQuery
    })
  }
}
