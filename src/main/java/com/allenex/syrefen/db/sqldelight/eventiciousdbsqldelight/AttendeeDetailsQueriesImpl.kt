/*
 * Runs four read-only attendee queries through a SqlDriver and turns each cursor row into an
 * object chosen by the caller. Each public method wraps an inner Query subclass with a mapper
 * lambda. The mapper reads columns by index and decodes stored values through adapters on the
 * database object. The inner class holds the SQL and binds its parameters only when execute is
 * called. Each query kind has its own copy-on-write listener list, which is handed to its Query.
 * Queries that take a group list of varying length build their placeholders again on each run.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.AttendeeHeader as AttendeeHeaderRow
import com.allenex.syrefen.db.sqldelight.AttendeeQueries
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag as AttendeeSessionTagRow
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

internal class AttendeeDetailsQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AttendeeQueries {
  /**
   * Listener lists are copy-on-write, so a listener can be added or removed while the list is
   * being iterated. Each of the four lists is passed to exactly one inner Query class.
   */
  internal val attendeeHeaderListeners: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeeSessionLocationsListeners: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeeSessionTagListeners: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeeSessionListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Uses the AttendeeHeaderImpl constructor as the mapper, so its parameters must stay in the same
   * order as the SELECT list.
   */
  override fun getAttendeeSummaries(attendeeId: Long, locale: String): Query<AttendeeHeaderRow> =
      attendeeHeader(attendeeId, locale, AttendeeHeaderRow::AttendeeHeaderImpl)

  /**
   * Columns 0–3 may be null. isAuthorized is stored as an integer and only 1 maps to true, so 0 or
   * 2 give false. role is decoded from its stored string by the attendee role adapter. A null
   * isAuthorized or role throws from the !! assertions.
   */
  fun <T : Any> attendeeHeader(
    attendeeId: Long,
    locale: String,
    mapper: (
      firstName: String?,
      lastName: String?,
      image: String?,
      originalImage: String?,
      isAuthorized: Boolean,
      role: AttendeeRole
    ) -> T
  ): Query<T> = AttendeeHeader<T>(attendeeId, locale, { mapper(
      it.getString(0),
      it.getString(1),
      it.getString(2),
      it.getString(3),
      it.getLong(4)!! == 1L,
      database.attendeeAdapter.roleAdapter.decode(it.getString(5)!!)
  ) })

  /**
   * The result is one row: the session's location names joined with ', ', or an empty string when
   * the event has at most one location in use for this locale.
   */
  override fun getNamesByIds(
    eventId: Long,
    locale: String,
    groups: Collection<Long>,
    sessionId: Long
  ): Query<String> = AttendeeSessionLocations<String>(eventId, locale, groups, sessionId, { it.getString(0)!! })

  override fun getSessionsByTag(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    sessionId: Long,
    tagId: Long,
    visibility: TagVisibility
  ): Query<AttendeeSessionTagRow> = attendeeSessionTag(
      groups, eventId, locale, sessionId, tagId, visibility, AttendeeSessionTagRow::AttendeeSessionTagImpl)

  /**
   * Tag colors are stored as integers and decoded by the tag color adapter. A null name or color
   * throws from the !! assertions.
   */
  fun <T : Any> attendeeSessionTag(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    sessionId: Long,
    tagId: Long,
    visibility: TagVisibility,
    mapper: (
      name: String,
      color: Color
    ) -> T
  ): Query<T> = AttendeeSessionTag<T>(groups, eventId, locale, sessionId, tagId, visibility, { mapper(
      it.getString(0)!!,
      database.tagAdapter.colorAdapter.decode(it.getLong(1)!!)
  ) })

  /**
   * Returns the sessions where the attendee is a speaker, each as its id, its title and a start
   * date decoded from its stored long.
   */
  override fun <T : Any> mapAttendees(
    groups: Collection<Long>,
    attendeeId: Long,
    locale: String,
    eventId: Long,
    mapper: (
      sessionId: Long,
      title: String,
      startDate: Date
    ) -> T
  ): Query<T> = AttendeeSession<T>(groups, attendeeId, locale, eventId, { mapper(
      it.getLong(0)!!,
      it.getString(1)!!,
      database.sessionAdapter.startDateAdapter.decode(it.getLong(2)!!)
  ) })

  private inner class AttendeeHeader<out T : Any>(
    private val attendeeId: Long,
    private val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(
      attendeeHeaderListeners, mapper
  ) {
    // A fixed identifier is passed because this SQL text never changes, so the driver can reuse
    // the statement. The other three queries pass null because the length of their IN list differs
    // between runs.
    override fun execute(): SqlCursor = driver.executeQuery(1625523413, """
    |SELECT
    |  attendee.firstName,
    |  attendee.lastName,
    |  attendee.image,
    |  attendee.originalImage,
    |  attendee.isAuthorized,
    |  attendee.role
    |FROM attendee
    |WHERE attendee.attendeeId = ?1
    |AND attendee.locale = ?2
    """.trimMargin(), 2) {
      // Parameter 1 is the attendee id and parameter 2 is the locale, matching ?1 and ?2 in the
      // SQL.
      bindLong(1, attendeeId)
      bindString(2, locale)
    }

    override fun toString(): String = "AttendeeDetails.sq:attendeeHeader"
  }

  private inner class AttendeeSessionLocations<out T : Any>(
    private val eventId: Long,
    private val locale: String,
    private val groups: Collection<Long>,
    private val sessionId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(
      attendeeSessionLocationsListeners, mapper
  ) {
    override fun execute(): SqlCursor {
      // Group placeholders start at ?5 so they don't collide with the fixed ?1, ?2 and ?4. For
      // example, three group ids give placeholders ?5 through ?7.
      val groupsPlaceholders = createArguments(groups.size, 5)
      // The outer SELECT aggregates without GROUP BY, so it yields one row. The CASE counts this
      // event's locations in the locale that any session or advertisement refers to. Only when
      // that count is above 1 are the session's distinct location names concatenated. The argument
      // count groups.size + 3 covers ?1, ?2, ?4 and the group ids; index 3 is not bound.
      return driver.executeQuery(null, """
          |SELECT
          |  CASE WHEN (
          |    SELECT count(*)
          |    FROM location
          |    WHERE location.eventId = ?1
          |    AND contentLocale = ?2
          |    AND (
          |      location.serverId IN (SELECT sessionLocation.locationId FROM sessionLocation)
          |      OR
          |      location.id IN (SELECT advertisementLocation.locationId FROM advertisementLocation)
          |    )
          |  ) > 1
          |  THEN group_concat(filteredLocation.name, ', ')
          |  ELSE ""
          |  END
          |FROM (
          |  SELECT DISTINCT
          |    location.name
          |  FROM location
          |    JOIN sessionLocation
          |      ON sessionLocation.locationId = location.serverId
          |    JOIN sessionGroup
          |      ON sessionGroup.sessionId = sessionLocation.sessionId
          |      AND sessionGroup.groupId IN $groupsPlaceholders
          |    WHERE location.eventId = ?1
          |    AND sessionLocation.sessionId = ?4
          |    AND location.contentLocale = ?2
          |    ORDER BY sessionLocation.locationOrder ASC
          |) AS filteredLocation
          """.trimMargin(), groups.size + 3) {
        bindLong(1, eventId)
        bindString(2, locale)
        // Binding order doesn't matter here because every value goes to an explicit index: group i
        // is bound at index i + 5.
        groups.forEachIndexed { index, group_ -> bindLong(index + 5, group_) }
        bindLong(4, sessionId)
      }
    }

    override fun toString(): String = "AttendeeDetails.sq:attendeeSessionLocations"
  }

  private inner class AttendeeSessionTag<out T : Any>(
    private val groups: Collection<Long>,
    private val eventId: Long,
    private val locale: String,
    private val sessionId: Long,
    private val tagId: Long,
    private val visibility: TagVisibility,
    mapper: (SqlCursor) -> T
  ) : Query<T>(
      attendeeSessionTagListeners, mapper
  ) {
    override fun execute(): SqlCursor {
      // Groups start at ?7 because ?2 through ?6 hold fixed parameters. Two groups give ?7 and ?8,
      // and groups.size + 5 counts the five fixed parameters plus the group ids.
      val groupsPlaceholders = createArguments(groups.size, 7)
      // DISTINCT collapses a tag that reaches the session through several matching groups. The tag
      // passed as tagId is excluded, only tags with the given visibility are kept, and results
      // follow the session's tag order.
      return driver.executeQuery(null, """
          |SELECT DISTINCT
          |  tag.name,
          |  tag.color
          |FROM tag
          |JOIN sessionTag
          |  ON sessionTag.tagId = tag.serverId
          |JOIN sessionGroup
          |  ON sessionGroup.sessionId = sessionTag.sessionId
          |  AND sessionGroup.groupId IN $groupsPlaceholders
          |WHERE tag.eventId = ?2
          |AND tag.contentLocale = ?3
          |AND sessionTag.sessionId = ?4
          |AND tag.serverId != ?5
          |AND tag.visibility = ?6
          |ORDER BY sessionTag.tagOrder ASC
          """.trimMargin(), groups.size + 5) {
        groups.forEachIndexed { index, group_ -> bindLong(index + 7, group_) }
        bindLong(2, eventId)
        bindString(3, locale)
        bindLong(4, sessionId)
        bindLong(5, tagId)
        // Visibility is bound as the string that the tag visibility adapter produces, not as the
        // enum itself.
        bindString(6, database.tagAdapter.visibilityAdapter.encode(visibility))
      }
    }

    override fun toString(): String = "AttendeeDetails.sq:attendeeSessionTag"
  }

  private inner class AttendeeSession<out T : Any>(
    private val groups: Collection<Long>,
    private val attendeeId: Long,
    private val locale: String,
    private val eventId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(
      attendeeSessionListeners, mapper
  ) {
    override fun execute(): SqlCursor {
      // Groups start at ?5, after the fixed ?2, ?3 and ?4. groups.size + 3 counts those three plus
      // the group ids.
      val groupsPlaceholders = createArguments(groups.size, 5)
      // The attendee join keeps only sessions where this attendee appears in sessionSpeaker. ?3 is
      // used twice, so the attendee row and the session must share the same locale. Sessions are
      // ordered by start date, with ties broken by title.
      return driver.executeQuery(null, """
          |SELECT DISTINCT
          |  session.serverId,
          |  session.title,
          |  session.startDate
          |FROM session
          |JOIN sessionGroup
          |  ON sessionGroup.sessionId = session.serverId
          |  AND sessionGroup.groupId IN $groupsPlaceholders
          |JOIN sessionSpeaker
          |  ON sessionSpeaker.sessionId = session.serverId
          |JOIN attendee
          |  ON attendee.attendeeId = ?2
          |  AND attendee.attendeeId = sessionSpeaker.attendeeId
          |  AND attendee.locale = ?3
          |WHERE session.eventId = ?4
          |AND session.contentLocale = ?3
          |ORDER BY session.startDate ASC, session.title ASC
          """.trimMargin(), groups.size + 3) {
        groups.forEachIndexed { index, group_ -> bindLong(index + 5, group_) }
        bindLong(2, attendeeId)
        bindString(3, locale)
        bindLong(4, eventId)
      }
    }

    override fun toString(): String = "AttendeeDetails.sq:attendeeSession"
  }
}
