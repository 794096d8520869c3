package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementGroupQueries
import com.squareup.sqldelight.g_2
import com.squareup.sqldelight.i.b

internal class AdvertisementGroupQueriesImpl(private val database: SyrefenDatabaseImpl, private val driver: b) : g_2(driver), AdvertisementGroupQueries {
  override fun insert(advertisementGroup: AdvertisementGroup) {
    // OR REPLACE means a row that clashes on a unique key replaces the old one instead of failing
    // the insert.
    driver.b(-1164972471, """INSERT OR REPLACE INTO advertisementGroup VALUES (?, ?, ?)""", 3) {
      a(1, advertisementGroup.eventId)
      a(2, advertisementGroup.advertisementId)
      a(3, advertisementGroup.groupId)
    }
    // Notify every query that reads advertisement groups
    a(-1164972471, {database.contentQueries.advertisementsQueries + database.contentQueries.advertisementGroupsQueries + database.contentQueries.groupedAdvertisementsQueries + database.transacter.groupAdvertisementsQueries})
  }

  override fun deleteAll(eventId: Long) {
    // Matches by advertisement.eventId through the join, not by advertisementGroup.eventId. Group
    // rows with no matching advertisement row are never removed.
    driver.b(1961656934, """
    |DELETE FROM advertisementGroup
    |WHERE advertisementGroup.advertisementId IN (
    |    SELECT advertisementGroup.advertisementId FROM advertisementGroup
    |    JOIN advertisement
    |    ON advertisement.serverId = advertisementGroup.advertisementId
    |    WHERE advertisement.eventId = ?1)
    """.trimMargin(), 1) {
      // Fills ?1, the only parameter in the statement.
      a(1, eventId)
    }
    // Uses the same identifier as the statement above and the same query list as insert.
    a(1961656934, {database.contentQueries.advertisementsQueries + database.contentQueries.advertisementGroupsQueries + database.contentQueries.groupedAdvertisementsQueries + database.transacter.groupAdvertisementsQueries})
  }
}
