/*
 * Reads and writes the tagSelected table, which records which tags are selected for an event. It
 * also runs two read queries that join tag with tagSelected, one returning tag rows and one
 * counting them. Each read query registers itself in a listener list owned by this class. Every
 * write runs its SQL through the driver and then calls notifyQueries with those lists and the
 * tag-related lists of other query classes, so open queries re-run and see the change.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.Tag2
import com.allenex.syrefen.db.sqldelight.TagSelected
import com.allenex.syrefen.db.sqldelight.TagSelectedQueries
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class TagSelectedQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TagSelectedQueries {
  /**
   * Holds every live SelectedTags query so writes can notify them.
   */
  internal val selectedTagsQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds every live SelectedTagsCount query for the same write notifications.
   */
  internal val selectedTagsCountQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Maps each row into a Tag2.TagImpl, passing the seven columns in the same order the mapper
   * receives them.
   */
  public override fun selectTags(eventId: Long, locale: String): Query<Tag2> =
      selectedTags(eventId, locale) {
          id_, serverId, eventId_, contentLocale, name, color, visibility ->
    Tag2.TagImpl(
      id_,
      serverId,
      eventId_,
      contentLocale,
      name,
      color,
      visibility
    )
  }

  public override fun countSelected(eventId: Long, locale: String): Query<Long> {
    // COUNT(*) always yields exactly one row, so column 0 is never null and the non-null assertion
    // holds.
    return SelectedTagsCount(eventId, locale) { cursor -> cursor.getLong(0)!! }
  }

  /**
   * Reads columns by position 0 to 6, so the mapper depends on the column order of tag.*. The
   * color column is stored as a Long and visibility as a String, and both are decoded through the
   * database's tagAdapter.
   */
  public fun <T : Any> selectedTags(
    eventId: Long,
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
  ): Query<T> = SelectedTags(eventId, locale) { cursor ->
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
   * Removes one selection, binding emptyId as the tag id, so only the row matching both the event
   * and that tag is deleted.
   */
  public override fun deleteSelected(eventId: Long, emptyId: Long) {
    driver.execute(1489423795, """
        |DELETE FROM tagSelected
        |WHERE tagSelected.eventId = ?1
        |AND tagSelected.tagId = ?2""".trimMargin(), 2) {
          bindLong(1, eventId)
          bindLong(2, emptyId)
        }
    // Lists every query that reads tag selections, so their results refresh after this delete.
    notifyQueries(1489423795) {
      database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  /**
   * Values are bound by position (tagId, then eventId), so their order must match the table's
   * columns. A row that conflicts on a unique key replaces the old row instead of raising an
   * error.
   */
  public override fun insert(tagSelected: TagSelected) {
    driver.execute(1308158356, """INSERT OR REPLACE INTO tagSelected VALUES (?, ?)""", 2) {
      bindLong(1, tagSelected.tagId)
      bindLong(2, tagSelected.eventId)
    }
    notifyQueries(1308158356) {
      database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  /**
   * Clears all selections for the event, whatever the tag.
   */
  public override fun deleteByEvent(eventId: Long) {
    driver.execute(-1161838789, """
        |DELETE FROM tagSelected
        |WHERE tagSelected.eventId = ?1""".trimMargin(), 1) {
          bindLong(1, eventId)
        }
    notifyQueries(-1161838789) {
      database.tagQueries.tagQueries + database.tagQueries.tagsQueries +
        database.tagQueries.tagsCountQueries + database.tagSelectedQueries.selectedTagsQueries +
        database.tagSelectedQueries.selectedTagsCountQueries + database.scheduleQueries.tagQuery +
        database.scheduleQueries.sessionTagQuery + database.sessionDetailsQueries.sessionDetailsTag +
        database.attendeeDetailsQueries.attendeeSessionTagListeners
    }
  }

  /**
   * Passing selectedTagsQueries to Query is what lets the write methods reach this query through
   * notifyQueries.
   */
  private inner class SelectedTags<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectedTagsQueries, mapper) {
    /**
     * The query uses ?1 twice, so a tag is returned only when it is selected for the same event it
     * belongs to. The join is on tag.serverId. For example, with tag rows of serverId 7 for event
     * 3 in "en" and "de" and a selection (7, 3), selectTags(3, "en") returns only the "en" row.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(330640367, """
    |SELECT tag.* FROM tag
    |JOIN tagSelected
    |    ON tagSelected.eventId = ?1
    |    AND tagSelected.tagId = tag.serverId
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2""".trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, locale)
        }

    public override fun toString(): String = "TagSelected.sq:selectedTags"
  }

  private inner class SelectedTagsCount<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectedTagsCountQueries, mapper) {
    /**
     * Applies the same join and filters as SelectedTags, so the count always matches the size of
     * that list for the same arguments.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-242724256, """
    |SELECT COUNT(*) FROM tag
    |JOIN tagSelected
    |    ON tagSelected.eventId = ?1
    |    AND tagSelected.tagId = tag.serverId
    |WHERE tag.eventId = ?1
    |AND tag.contentLocale = ?2""".trimMargin(), 2) {
          bindLong(1, eventId)
          bindString(2, locale)
        }

    public override fun toString(): String = "TagSelected.sq:selectedTagsCount"
  }
}
