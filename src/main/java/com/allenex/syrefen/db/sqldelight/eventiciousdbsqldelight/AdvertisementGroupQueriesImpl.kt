/*
 * Writes advertisement-group rows through the SQL driver and, after each write, tells the
 * listening schedule and advertisement-location queries to re-run. Each method executes one
 * statement and then calls notifyQueries with the same identifier, so observers refresh only after
 * the change is applied.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementGroupQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class AdvertisementGroupQueriesImpl(private val database: SyrefenDatabaseImpl, private val driver: SqlDriver) : TransacterImpl(driver), AdvertisementGroupQueries {
  override fun insertGroup(group: AdvertisementGroup) {
    // With INSERT OR REPLACE, a row that clashes with an existing key overwrites it instead of
    // failing. The three values bind by position, so they must follow the table's column order.
    driver.execute(-1164972471, """INSERT OR REPLACE INTO advertisementGroup VALUES (?, ?, ?)""", 3) {
      bindLong(1, group.eventId)
      bindLong(2, group.advertisementId)
      bindLong(3, group.groupId)
    }
    // Notify every query that reads advertisement groups
    notifyQueries(-1164972471, {database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }

  override fun deleteGroups(eventId: Long) {
    // Matches by advertisement.eventId through the join, not by group.eventId. Group
    // rows with no matching advertisement row are never removed.
    driver.execute(1961656934, """
    |DELETE FROM advertisementGroup
    |WHERE advertisementGroup.advertisementId IN (
    |    SELECT advertisementGroup.advertisementId FROM advertisementGroup
    |    JOIN advertisement
    |    ON advertisement.serverId = advertisementGroup.advertisementId
    |    WHERE advertisement.eventId = ?1)
    """.trimMargin(), 1) {
      // ?1 is the only parameter, so the event id is bound once.
      bindLong(1, eventId)
    }
    // Notifies the same query set as insertGroup, so listeners refresh after a delete as well.
    notifyQueries(1961656934, {database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }
}
