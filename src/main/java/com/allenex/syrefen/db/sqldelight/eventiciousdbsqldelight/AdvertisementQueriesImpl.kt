/*
 * Writes and deletes rows of the advertisement table. Each write binds its values, runs through
 * the SqlDriver, and then calls notifyQueries on this class's queries, the database's schedule
 * advertisement queries and the advertisement-location queries. This tells listening queries over
 * those tables to refresh. Dates, colors, onTapAction and backgroundStyle pass through the
 * database's advertisementAdapter to become stored Long or String values.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AdvertisementQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AdvertisementQueries {
  /**
   * Listener list for queries of this class. It is included in every notification sent from this
   * class.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Binds all 17 columns in table order. shouldShowTitle is stored as 1 or 0. A null color binds
   * SQL NULL because ?.let skips the adapter.
   */
  override fun insertAdvertisement(advertisement: Advertisement2) {
    driver.execute(2083962180, """
        |INSERT OR REPLACE INTO advertisement VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
          bindString(1, advertisement.id)
          bindLong(2, advertisement.serverId)
          bindLong(3, advertisement.eventId)
          bindString(4, advertisement.contentLocale)
          bindString(5, advertisement.title)
          bindLong(6, database.advertisementAdapter.startDateAdapter.encode(advertisement.startDate))
          bindLong(7, database.advertisementAdapter.endDateAdapter.encode(advertisement.endDate))
          bindString(8, advertisement.image)
          bindString(9, advertisement.thumbnail)
          bindLong(10, if (advertisement.shouldShowTitle) 1L else 0L)
          bindLong(11, advertisement.titleColor?.let(database.advertisementAdapter.titleColorAdapter::encode))
          bindString(12, database.advertisementAdapter.onTapActionAdapter.encode(advertisement.onTapAction))
          bindString(13, advertisement.logo)
          bindString(14, advertisement.site)
          bindString(15, database.advertisementAdapter.backgroundStyleAdapter.encode(advertisement.backgroundStyle))
          bindLong(16, advertisement.startColor?.let(database.advertisementAdapter.startColorAdapter::encode))
          bindLong(17, advertisement.endColor?.let(database.advertisementAdapter.endColorAdapter::encode))
        }
    notifyQueries(2083962180, {database.advertisementQueries.queries + database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }

  /**
   * Removes every advertisement of one event in one locale. The statement touches only the
   * advertisement table, not advertisementLocation.
   */
  override fun deleteAdvertisements(eventId: Long, contentLocale: String) {
    driver.execute(-409137781, """
        |DELETE FROM advertisement
        |WHERE advertisement.eventId = ?1
        |AND advertisement.contentLocale = ?2
        """.trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, contentLocale)
        }
    notifyQueries(-409137781, {database.advertisementQueries.queries + database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries})
  }

  /**
   * Deletes the event's advertisements in the given locale whose serverId is not in id. For
   * example, ids [7, 9] bind to ?3 and ?4, giving four arguments in all.
   */
  override fun deleteAdvertisementsExcept(eventId: Long, contentLocale: String, id: Collection<Long>) {
    // Placeholders for the kept ids are numbered from ?3 on
    val advertisementsToKeepIndexes = createArguments(id.size, 3)
    // The statement id is null because the text varies with the number of ids, so this statement
    // is not cached.
    driver.execute(null, """
    |DELETE FROM advertisement
    |WHERE advertisement.eventId = ?1
    |AND advertisement.contentLocale = ?2
    |AND advertisement.serverId NOT IN $advertisementsToKeepIndexes
    """.trimMargin(), 2 + id.size) {
      bindLong(1, eventId)
      bindString(2, contentLocale)
      id.forEachIndexed { index, argument ->
        bindLong(2 + index + 1, argument)
      }
    }
    // The notification uses its own fixed id, even though the statement above ran without one.
    notifyQueries(-462853500) {database.advertisementQueries.queries + database.scheduleQueries.advertisementQuery + database.scheduleQueries.advertisementLocationQuery + database.scheduleQueries.advertisementSearchQuery + database.advertisementLocationQueries.queries}
  }
}
