/*
 * Reads and writes the tag table through a SqlDriver and maps its rows to Tag2 or any
 * caller-chosen type. Each read method returns a Query subclass whose execute binds its arguments
 * to a fixed SELECT; each Query joins one of three listener lists. Each write runs its statement,
 * then calls notifyQueries with those lists plus tag-related lists owned by other query classes
 * reached through database, so their listeners learn the table changed. Color and visibility pass
 * through database.tagAdapter, stored as a Long and a String.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.Tag2
import com.allenex.syrefen.db.sqldelight.Tag2.TagImpl
import com.allenex.syrefen.db.sqldelight.TagQueries
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class TagQueriesImpl(
    private val database: SyrefenDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), TagQueries {
  /**
   * Listener list for Tag queries; the two lists below serve Tags and TagsCount. Copy-on-write
   * lists let listeners register or leave while a notify pass is iterating them.
   */
  val tagQueries: MutableList<Query<*>> = copyOnWriteList()

  val tagsQueries: MutableList<Query<*>> = copyOnWriteList()

  val tagsCountQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun selectTagsByIds(
    eventId: Long,
    serverId: Long,
    locale: String
  ): Query<Tag2> = tag(eventId, serverId, locale, ::TagImpl)

  /**
   * Reads the columns by position, 0 to 6, so their order must match tag.* and the binding order
   * in insert. Any NULL column makes the !! throw a NullPointerException.
   */
  fun <T : Any> tag(
    eventId: Long,
    serverId: Long,
    locale: String,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      color: Color,
      visibility: TagVisibility
    ) -> T
  ): Query<T> = Tag(eventId, serverId, locale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      database.tagAdapter.colorAdapter.decode(cursor.getLong(5)!!),
      database.tagAdapter.visibilityAdapter.decode(cursor.getString(6)!!)
    )
  }

  override fun selectTagsByEvent(
    eventId: Long,
    locale: String,
    selectedTagId: Long
  ): Query<Tag2> = tags(eventId, locale, selectedTagId, ::TagImpl)

  /**
   * Uses the same column mapping as tag; only the SQL, run by Tags, differs.
   */
  fun <T : Any> tags(
    eventId: Long,
    locale: String,
    selectedTagId: Long,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      color: Color,
      visibility: TagVisibility
    ) -> T
  ): Query<T> = Tags(eventId, locale, selectedTagId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      database.tagAdapter.colorAdapter.decode(cursor.getLong(5)!!),
      database.tagAdapter.visibilityAdapter.decode(cursor.getString(6)!!)
    )
  }

  /**
   * COUNT(*) always yields exactly one row, 0 when nothing matches, so getLong(0) is never null
   * here.
   */
  override fun countTags(eventId: Long, locale: String): Query<Long> = TagsCount(eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  override fun insert(tag: Tag2) {
    // OR REPLACE means a row clashing with an existing row on a unique constraint replaces it
    // instead of failing.
    driver.execute(490427033, """INSERT OR REPLACE INTO tag VALUES (?, ?, ?, ?, ?, ?, ?)""", 7) {
      bindString(1, tag.id)
      bindLong(2, tag.serverId)
      bindLong(3, tag.eventId)
      bindString(4, tag.contentLocale)
      bindString(5, tag.name)
      bindLong(6, database.tagAdapter.colorAdapter.encode(tag.color))
      bindString(7, database.tagAdapter.visibilityAdapter.encode(tag.visibility))
    }
    // Uses the same identifier as the execute call above. Every write in this class notifies the
    // same nine lists.
    notifyQueries(490427033) { database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  /**
   * Removes all tags of one event in one locale, whatever their serverId.
   */
  override fun deleteTag(eventId: Long, locale: String) {
    driver.execute(-1141179370, """
    |DELETE FROM tag
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }
    notifyQueries(-1141179370) { database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  override fun deleteTagsIn(
    eventId: Long,
    locale: String,
    tagsToKeep: Collection<Long>
  ) {
    // Placeholders start at 3 because ?1 and ?2 are taken. With tagsToKeep = [10, 20], the list is
    // (?3, ?4), and the loop below binds 10 to 3 and 20 to 4.
    val serverIdsIndexes = createArguments(tagsToKeep.size, 3)
    // The SQL text changes with tagsToKeep.size, and execute gets null rather than a fixed
    // identifier. The notify below still uses 52364495.
    driver.execute(null, """
    |DELETE FROM tag
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2
    |AND tag.serverId NOT IN $serverIdsIndexes
    """.trimMargin(), tagsToKeep.size + 2) {
      bindLong(1, eventId)
      bindString(2, locale)
      // kept ids are bound after the two fixed parameters
      tagsToKeep.forEachIndexed { index, parameter ->
        bindLong((1 + index) + 2, parameter)
      }
    }
    notifyQueries(52364495) { database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  private inner class Tags<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val selectedTagId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(tagsQueries, mapper) {
    /**
     * CASE puts the tag whose serverId equals selectedTagId last; all others come first, sorted by
     * name. With selectedTagId 5 and tags A(5) and B(7), the order is B, then A.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1797471225, """
    |SELECT tag.* FROM tag
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2
    |ORDER BY
    |    CASE WHEN tag.serverId != ?3 THEN 1 ELSE 2 END,
    |    tag.name ASC
    """.trimMargin(), 3) {
      bindLong(1, eventId)
      bindString(2, locale)
      bindLong(3, selectedTagId)
    }

    override fun toString(): String = "Tag.sq:tags"
  }

  /**
   * Filters on eventId, serverId and contentLocale together, and returns every matching row, not
   * just one.
   */
  private inner class Tag<out T : Any>(
    private val eventId: Long,
    private val serverId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(tagQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1050395718, """
    |SELECT tag.* FROM tag
    |WHERE tag.eventId = ?1
    |AND tag.serverId = ?2
    |AND tag.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, eventId)
      bindLong(2, serverId)
      bindString(3, locale)
    }

    override fun toString(): String = "Tag.sq:tag"
  }

  /**
   * Counts the same rows that Tags returns for an eventId and locale, ignoring the selected tag.
   */
  private inner class TagsCount<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(tagsCountQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1836365974, """
    |SELECT COUNT(*) FROM tag
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindString(2, locale)
    }

    override fun toString(): String = "Tag.sq:tagsCount"
  }
}
