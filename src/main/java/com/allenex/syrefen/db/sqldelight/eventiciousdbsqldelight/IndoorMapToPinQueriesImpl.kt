package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.IndoorMapToPin
import com.allenex.syrefen.db.sqldelight.IndoorMapToPinQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * This class holds no query list of its own; its writes notify the listeners registered with
 * indoorMapPinQueries.
 */
internal class IndoorMapToPinQueriesImpl(private val database: SyrefenDatabaseImpl,
                                        private val driver: SqlDriver) :
    TransacterImpl(driver), IndoorMapToPinQueries {
  override fun insertIndoorMapToPin(indoorMapToPin: IndoorMapToPin) {
    // INSERT OR REPLACE overwrites an existing row with the same key, so saving a link twice
    // leaves one row.
    driver.execute(1993244452, "INSERT OR REPLACE INTO indoorMapToPin VALUES (?, ?, ?)", 3) {
      bindLong(1, indoorMapToPin.eventId)
      bindLong(2, indoorMapToPin.mapId)
      bindLong(3, indoorMapToPin.pinId)
    }
    // Re-run the queries that read from this table
    notifyQueries(1993244452) { database.indoorMapPinQueries.pinsQueries + database.indoorMapPinQueries.pinQueries }
  }

  override fun deleteIndoorMapToPins(eventId: Long) {
    driver.execute(1944898223, "DELETE FROM indoorMapToPin WHERE eventId = ?1", 1) {
      bindLong(1, eventId)
    }
    // Removes every pin link of the event in one statement, then notifies the indoorMapPinQueries
    // listeners.
    notifyQueries(1944898223) { database.indoorMapPinQueries.pinsQueries + database.indoorMapPinQueries.pinQueries }
  }
}
