/*
 * Reads and writes the advertisementLocation table, which links advertisements to locations,
 * through a SqlDriver. The two writes run fixed SQL under fixed statement ids. After each one,
 * notifyQueries is called on the database's schedule advertisement queries and on this class's own
 * queries list, so queries that are being listened to are re-run. The read builds its SQL again on
 * every execution, because the number of group placeholders depends on the size of the collection
 * passed in.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import com.allenex.syrefen.db.sqldelight.AdvertisementLocationQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AdvertisementLocationQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AdvertisementLocationQueries {
  /**
   * Queries built here register in this list through the Query constructor. The notifyQueries
   * calls in this class and in the advertisement queries class both walk this list, so listeners
   * learn when the linked tables change.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns a lazy query, so no SQL runs until it is executed. Each row maps columns 0 to 3 in
   * select order, and the !! calls assume that none of those columns comes back null.
   */
  override fun <T : Any> selectLocationsByIds(
    advertisementId: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    _mapper: (
      serverId: Long,
      name: String,
      position: Long,
      advertisementId: Long
    ) -> T
  ): Query<T> = ScheduleAdvertisementLocation(advertisementId, eventId, contentLocale) { cursor ->
    _mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * INSERT OR REPLACE overwrites a row whose key conflicts instead of failing. Values bind in
   * table column order, and locationOrder is converted with toLong to fit a Long slot.
   */
  override fun insertLocation(location: AdvertisementLocation) {
    driver.execute(816844249, """
        |INSERT OR REPLACE INTO advertisementLocation VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(1, location.eventId)
          bindLong(2, location.advertisementId)
          bindLong(3, location.locationId)
          bindLong(4, location.locationOrder.toLong())
        }
    notifyQueries(816844249, {database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }

  /**
   * The rows to delete are found by joining on the advertisement table. Only link rows whose
   * advertisement still exists with this eventId are removed, so this call must run while those
   * advertisement rows are present.
   */
  override fun deleteLocations(eventId: Long) {
    driver.execute(-651855658, """
        |DELETE FROM advertisementLocation
        |WHERE advertisementLocation.advertisementId IN (
        |    SELECT advertisementLocation.advertisementId FROM advertisementLocation
        |    JOIN advertisement
        |    ON advertisement.serverId = advertisementLocation.advertisementId
        |    WHERE advertisement.eventId = ?1)
        """.trimMargin(), 1) {
          bindLong(1, eventId)
        }
    notifyQueries(-651855658, {database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }

  /**
   * Declared inner so it can use the outer driver and pass the outer queries list to Query, which
   * is how notifications reach it.
   */
  private inner class ScheduleAdvertisementLocation<out T : Any>(
    private val groups: Collection<Long>,
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor {
      // Group placeholders are numbered from ?3 on
      val groupsIndexes = createArguments(groups.size, 3)
      // The statement id is null because the SQL text changes with the group count, so the
      // statement cannot be cached. DISTINCT collapses the repeated rows that the
      // advertisementGroup join yields when one advertisement belongs to several of the requested
      // groups. Results come out with the highest locationOrder first.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  location.serverId,
      |  location.name,
      |  location.position,
      |  advertisementLocation.advertisementId
      |FROM location
      |JOIN advertisementLocation
      |  ON advertisementLocation.locationId = location.serverId
      |JOIN advertisementGroup
      |  ON advertisementGroup.advertisementId = advertisementLocation.advertisementId
      |  AND advertisementGroup.groupId IN $groupsIndexes
      |WHERE location.eventId = ?1
      |AND location.contentLocale = ?2
      |ORDER BY advertisementLocation.locationOrder DESC
      """.trimMargin(), groups.size + 2) {
        // With groups of size 3, the ids bind to ?3, ?4 and ?5 and the argument count is 5.
        groups.forEachIndexed { index, argument ->
          bindLong(index + 3, argument)
        }
        
        // eventId and locale take the fixed slots ?1 and ?2, below the group placeholders that
        // begin at ?3.
        bindLong(1, eventId)
        bindString(2, locale)
      }
    }

    override fun toString(): String = "AdvertisementLocation.sq:scheduleAdvertisementLocation"
  }
}
