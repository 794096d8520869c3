/*
 * Stores and reads profile field groups in the profileFieldGroup table, keyed by event id and
 * locale, through a SQLDelight driver. Each write runs its statement and then notifies the query
 * list held by the database's profileFieldGroupQueries, so live selectGroups queries can re-run.
 * selectGroups maps each row into a type the caller chooses, or into ProfileFieldGroupItem.Impl.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ProfileFieldGroup2
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups as ProfileFieldGroupItem
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroupQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ProfileFieldGroupQueriesImpl(
    private val database: SyrefenDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), ProfileFieldGroupQueries {
  /**
   * Live queries register here through the Query constructor, and notifyQueries reads this list
   * after each write.
   */
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(profileFieldGroup: ProfileFieldGroup2): Unit {
    // A row that conflicts on a unique key is replaced instead of failing. Values are bound by
    // position, so the bind order must match the table's column order.
    driver.execute(-1455496207, """INSERT OR REPLACE INTO profileFieldGroup VALUES (?, ?, ?, ?, ?, ?)""", 6) {
      bindString(1, profileFieldGroup.id)
      bindLong(2, profileFieldGroup.eventId)
      bindString(3, profileFieldGroup.locale)
      bindString(4, profileFieldGroup.title)
      bindString(5, profileFieldGroup.icon)
      bindLong(6, profileFieldGroup.position.toLong())
    }
    notifyQueries(-1455496207) { database.profileFieldGroupQueries.queries }
  }

  override fun deleteByEvent(eventId: Long, locale: String): Unit {
    // ?1 and ?2 are numbered parameters, bound below as eventId and then locale.
    driver.execute(1001446175, """
    |DELETE FROM profileFieldGroup
    |WHERE eventId = ?1
    |AND locale = ?2""".trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(1001446175) { database.profileFieldGroupQueries.queries }
  }

  /**
   * id and title are asserted non-null, so a null in either column throws; icon may be null.
   */
  fun <T : Any> selectGroups(eventId: Long, locale: String, mapper: (
    id: String,
    title: String,
    icon: String?
  ) -> T): Query<T> = ProfileFieldGroups(eventId, locale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)
    )
  }

  override fun selectGroups(eventId: Long, locale: String): Query<ProfileFieldGroupItem> = selectGroups(eventId, locale) { id, title, icon ->
    ProfileFieldGroupItem.Impl(id, title, icon)
  }

  private inner class ProfileFieldGroups<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    /**
     * Sorting by position ascending sets the order of groups that callers see.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1199393415, """
    |SELECT
    |  id,
    |  title,
    |  icon
    |FROM profileFieldGroup
    |WHERE eventId = ?1
    |AND locale = ?2
    |ORDER BY position ASC""".trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }

    override fun toString(): String = "ProfileFieldGroup.sq:profileFieldGroups"
  }
}
