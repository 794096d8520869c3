/*
 * Stores and reads profile fields in the profileField table, keyed by event id and locale, through
 * a SQLDelight driver. insert and deleteByEvent run their statement and then notify the query list
 * held by the database's profileFieldQueries, so live selectFields queries can re-run.
 * selectFields returns only visible fields, mapping each row into a type the caller chooses or
 * into ProfileFieldItem.Impl.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.ProfileField2
import com.allenex.syrefen.db.sqldelight.ProfileFields as ProfileFieldItem
import com.allenex.syrefen.db.sqldelight.ProfileFieldQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ProfileFieldQueriesImpl(
    private val database: SyrefenDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), ProfileFieldQueries {
  /**
   * ProfileFields queries register here through the Query constructor, and notifyQueries reads
   * this list after each write.
   */
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(profileField: ProfileField2): Unit {
    // A row that conflicts on a unique key is replaced instead of failing. Values go in by
    // position, so the binds must follow the table's column order.
    driver.execute(-829206172, """INSERT OR REPLACE INTO profileField VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 10) {
      bindString(1, profileField.id)
      bindLong(2, profileField.eventId)
      bindString(3, profileField.locale)
      bindString(4, profileField.groupId)
      // The select keeps only rows with isVisible = 1, so a field inserted with isVisible false is
      // never returned by selectFields.
      bindLong(5, if (profileField.isVisible) 1L else 0L)
      bindString(6, profileField.label)
      bindString(7, profileField.hint)
      bindString(8, profileField.icon)
      bindLong(9, if (profileField.canBeHiddenByUser) 1L else 0L)
      bindLong(10, profileField.position.toLong())
    }
    notifyQueries(-829206172) { database.profileFieldQueries.queries }
  }

  /**
   * Columns 0 to 2 are asserted non-null and throw on null, while hint and icon may be null.
   * canBeHiddenByUser is true only when the stored value is exactly 1, so a stored 2 reads as
   * false.
   */
  fun <T : Any> selectFields(
    eventId: Long,
    locale: String,
    mapper: (
      id: String,
      groupId: String,
      label: String,
      hint: String?,
      icon: String?,
      canBeHiddenByUser: Boolean
    ) -> T
  ): Query<T> = ProfileFields(eventId, locale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      // boolean columns are stored as 0/1
      cursor.getLong(5)!! == 1L
    )
  }

  override fun selectFields(eventId: Long, locale: String): Query<ProfileFieldItem> = selectFields(eventId, locale) { id, groupId, label, hint, icon, canBeHiddenByUser ->
    ProfileFieldItem.Impl(id, groupId, label, hint, icon, canBeHiddenByUser)
  }

  override fun deleteByEvent(eventId: Long, locale: String): Unit {
    driver.execute(1570748370, """
    |DELETE FROM profileField
    |WHERE eventId = ?1
    |AND locale = ?2""".trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(1570748370) { database.profileFieldQueries.queries }
  }

  private inner class ProfileFields<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    /**
     * Ordering by groupId and then by position keeps each group's fields together, in position
     * order within the group.
     */
    override fun execute(): SqlCursor = driver.executeQuery(686011835, """
    |SELECT
    |  id,
    |  groupId,
    |  label,
    |  hint,
    |  icon,
    |  canBeHiddenByUser
    |FROM profileField
    |WHERE isVisible = 1
    |AND eventId = ?1
    |AND locale = ?2
    |ORDER BY groupId, position ASC""".trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }

    override fun toString(): String = "ProfileField.sq:profileFields"
  }
}
