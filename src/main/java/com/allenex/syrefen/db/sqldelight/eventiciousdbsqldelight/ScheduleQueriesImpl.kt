/*
 * Runs read-only SQL lookups for one event's schedule: sessions with a per-device favorite flag,
 * plus the speakers, tags, locations and advertisements linked to them. Every lookup is limited to
 * one content locale and to rows joined to at least one of a caller-given set of group ids. Each
 * public method builds an inner Query subclass and passes it a row mapper. When that query
 * executes, it expands each collection argument into a numbered placeholder list, binds values
 * through the driver, and the mapper turns each row into a caller value using column adapters from
 * database. Each query class is tied to one copy-on-write list, where SQLDelight keeps the
 * instances that have listeners.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.ScheduleLocation as ScheduleLocationEntry
import com.allenex.syrefen.db.sqldelight.ContentQueries
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker as ScheduleSpeakerEntry
import com.allenex.syrefen.db.sqldelight.ScheduleTag as ScheduleTagEntry
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import java.util.Date

/**
 * Implements ContentQueries on top of TransacterImpl, so transactions come from the driver passed
 * in. database supplies the column adapters that encode enum parameters and decode dates, colors,
 * styles and visibilities, and driver runs every statement.
 */
internal class ScheduleQueriesImpl(
  internal val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContentQueries {
  /**
   * Holds live ScheduleSession queries. The Query base class adds an instance here when it gains
   * its first listener, so a notifyQueries call given this list can make them re-run. Each list
   * below plays the same role for the query class that passes it to Query.
   */
  internal val sessionQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionLocationQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionTagQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteSessionQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionSearchQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val speakerQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val tagQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val locationQuery: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Backs ScheduleLocationCount, which countSessions returns.
   */
  internal val locationCountQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val advertisementQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val advertisementLocationQuery: MutableList<Query<*>> = copyOnWriteList()

  internal val advertisementSearchQuery: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Lists an event's sessions in one locale that belong to any of groupIds, ordered by start date,
   * then title. A session in two requested groups joins twice, and DISTINCT folds the two rows
   * into one. isFavorite is 1 when the device has a favorite of the given type for the session
   * that is not marked isDeleted.
   */
  inner class ScheduleSession<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val groupIds: Collection<Long>,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionQuery, mapper) {
    // Gives code holding only the query a way back to the ScheduleQueriesImpl that created it.
    val queries get() = this@ScheduleQueriesImpl

    override fun execute(): SqlCursor {
      // Placeholders of the expanded IN list are numbered after the fixed parameters
      val groupIdsIndexes = createArguments(offset = 6, count = groupIds.size)
      // The identifier is null because the SQL text changes with groupIds.size, so there is no
      // single statement to cache. For groupIds [10, 20] the IN list becomes (?6,?7); ?4 is not
      // referenced, and the count passed is the number of values bound, here 4 fixed + 2 = 6.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupIdsIndexes
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?5
      |ORDER BY session.startDate ASC, session.title ASC
      """.trimMargin(), groupIds.size + 4) {
        // Each bind names its placeholder number, so the order of these calls does not matter.
        // eventId at ?1 serves both the favorite subquery and the session filter.
        bindLong(1, eventId)
        bindString(2, deviceId)
        // The enum is encoded with the favorite table's own type adapter, so the value compared
        // with favorite.type has its stored text form.
        bindString(3, database.favoriteAdapter.typeAdapter.encode(favoriteType))
        // index + 6 must agree with the offset given to createArguments above; changing one
        // without the other puts ids on the wrong placeholders.
        groupIds.forEachIndexed { index, groupId -> bindLong(index + 6, groupId) }
        bindString(5, locale)
      }
    }

    // Label for the statement behind this query, returned when the query is printed.
    override fun toString(): String = "Schedule.sq:scheduleSession"
  }

  /**
   * Same rows as ScheduleSession, narrowed to sessions linked through sessionLocation to the
   * single location locationId.
   */
  inner class ScheduleSessionForLocation<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val groups: Collection<Long>,
    val locationId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionLocationQuery, mapper) {
    val queries get() = this@ScheduleQueriesImpl

    override fun execute(): SqlCursor {
      // The fixed parameters use ?1 to ?6, with ?4 unreferenced, so the group list starts at ?7.
      // For example, groups [3, 4, 5] give (?7,?8,?9) and a bind count of 5 + 3 = 8.
      val groupsIndexes = createArguments(offset = 7, count = groups.size)
      // A session linked to the location through more than one sessionLocation row, or in several
      // requested groups, would repeat without DISTINCT.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN sessionLocation
      |  ON sessionLocation.sessionId = session.serverId
      |JOIN location
      |  ON location.serverId = sessionLocation.locationId
      |  AND location.serverId = ?5
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?6
      |ORDER BY session.startDate ASC, session.title ASC
      """.trimMargin(), groups.size + 5) {
        bindLong(1, eventId)
        bindString(2, deviceId)
        bindString(3, database.favoriteAdapter.typeAdapter.encode(favoriteType))
        // Keeps the same offset 7 as groupsIndexes.
        groups.forEachIndexed { index, group -> bindLong(index + 7, group) }
        bindLong(5, locationId)
        bindString(6, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleSessionForLocation"
  }

  /**
   * Returns sessions in the groups that carry at least one of tagIds, plus every session whose
   * style equals styleEvent or styleFiller, whatever its tags.
   */
  inner class ScheduleSessionForTags<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val groups: Collection<Long>,
    val tagIds: Collection<Long>,
    val styleEvent: SessionStyle,
    val styleFiller: SessionStyle,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionTagQuery, mapper) {
    val queries get() = this@ScheduleQueriesImpl

    override fun execute(): SqlCursor {
      // The fixed parameters run ?1 to ?8, with ?4 and ?5 unreferenced, so groups start at ?9.
      val groupsIndexes = createArguments(offset = 9, count = groups.size)
      // Tag placeholders continue right after the groups. For example, groups [10, 11] and tagIds
      // [3] give (?9,?10) and (?11), and a bind count of 2 + 6 + 1 = 9.
      val tagIdsIndexes = createArguments(offset = groups.size + 9, count = tagIds.size)
      // The style tests are ORed into the sessionTag join condition. A session with a matching
      // style therefore pairs with every sessionTag row and passes without a tag of its own, as
      // long as sessionTag holds any row. DISTINCT collapses those pairings back to one row per
      // session.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN sessionTag
      |  ON (sessionTag.sessionId = session.serverId AND sessionTag.tagId IN $tagIdsIndexes)
      |  OR session.style = ?6
      |  OR session.style = ?7
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?8
      |ORDER BY session.startDate ASC, session.title ASC
      """.trimMargin(), groups.size + 6 + tagIds.size) {
        bindLong(1, eventId)
        bindString(2, deviceId)
        bindString(3, database.favoriteAdapter.typeAdapter.encode(favoriteType))
        groups.forEachIndexed { index, group -> bindLong(index + 9, group) }
        // The offset groups.size + 9 matches the second createArguments call; with two groups, the
        // first tag id lands on ?11.
        tagIds.forEachIndexed { index, tagId -> bindLong(index + groups.size + 9, tagId) }
        // Both styles use the session table's style adapter, so they compare against session.style
        // in its stored form.
        bindString(6, database.sessionAdapter.styleAdapter.encode(styleEvent))
        bindString(7, database.sessionAdapter.styleAdapter.encode(styleFiller))
        bindString(8, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleSessionForTags"
  }

  /**
   * Returns only sessions for which this device has a favorite of the given type with isDeleted =
   * 0, within the event, locale and groups, ordered by start date, then title.
   */
  inner class FavoriteScheduleSession<out T : Any>(
    val groups: Collection<Long>,
    val deviceId: String,
    val eventId: Long,
    val favoriteType: FavoriteType,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteSessionQuery, mapper) {
    val queries get() = this@ScheduleQueriesImpl

    override fun execute(): SqlCursor {
      // ?1 is not used here. The fixed parameters are ?2 to ?5, so groups start at ?6 and the bind
      // count is 4 + groups.size.
      val groupsIndexes = createArguments(offset = 6, count = groups.size)
      // The inner join with favorite already keeps only favorited sessions, so isFavorite is the
      // constant EXISTS(SELECT 1). That constant is 1 and maps to true in every row.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(SELECT 1) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN favorite
      |  ON favorite.entityId = session.serverId
      |  AND favorite.isDeleted = 0
      |  AND favorite.deviceId = ?2
      |  AND favorite.eventId = ?3
      |  AND favorite.type = ?4
      |WHERE session.eventId = ?3
      |AND session.contentLocale = ?5
      |ORDER BY session.startDate ASC, session.title ASC
      """.trimMargin(), groups.size + 4) {
        // Groups are bound first here, which is fine because each bind names its own placeholder.
        groups.forEachIndexed { index, group -> bindLong(index + 6, group) }
        bindString(2, deviceId)
        // ?3 serves both favorite.eventId and session.eventId.
        bindLong(3, eventId)
        bindString(4, database.favoriteAdapter.typeAdapter.encode(favoriteType))
        bindString(5, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:favoriteScheduleSession"
  }

  /**
   * Search over sessions. A session matches if its title contains query, if one of its tags in the
   * locale has a name containing query, if it is linked to one of locations, or if one of
   * speakerIds speaks at it and has an attendee row in the locale.
   */
  inner class ScheduleSessionForQuery<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val groups: Collection<Long>,
    val locale: String,
    val query: String,
    val locations: Collection<Long>,
    val speakerIds: Collection<Long>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionSearchQuery, mapper) {
    val queries get() = this@ScheduleQueriesImpl

    override fun execute(): SqlCursor {
      // The three expanded lists follow the fixed ?1 to ?6 (?4 unreferenced) back to back. For
      // example, groups [1, 2], locations [7] and speakerIds [4, 5] give (?7,?8), (?9) and
      // (?10,?11), and a bind count of 5 + 2 + 1 + 2 = 10.
      val groupsIndexes = createArguments(offset = 7, count = groups.size)
      val locationsIndexes = createArguments(offset = groups.size + 7, count = locations.size)
      val speakerIdsIndexes = createArguments(offset = groups.size + locations.size + 7, count =
          speakerIds.size)
      // UNION merges the four branches and drops rows repeated across them, so a session that
      // matches both by title and by location appears once. The union has no ORDER BY, so row
      // order is whatever SQLite returns.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?5
      |AND session.title LIKE ('%%' || ?6 || '%%')
      |
      |UNION
      |
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN sessionTag
      |  ON sessionTag.sessionId = session.serverId
      |JOIN tag
      |  ON tag.serverId = sessionTag.tagId
      |  AND tag.contentLocale = ?5
      |  AND tag.name LIKE ('%%' || ?6 || '%%')
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?5
      |
      |UNION
      |
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN sessionLocation
      |  ON sessionLocation.sessionId = session.serverId
      |  AND sessionLocation.locationId IN $locationsIndexes
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?5
      |
      |UNION
      |
      |SELECT DISTINCT
      |  session.serverId,
      |  session.eventId,
      |  session.title,
      |  session.startDate,
      |  session.endDate,
      |  session.icon,
      |  session.style,
      |  EXISTS(
      |    SELECT 1 FROM favorite
      |    WHERE favorite.entityId = session.serverId
      |    AND favorite.eventId = ?1
      |    AND favorite.deviceId = ?2
      |    AND favorite.isDeleted = 0
      |    AND favorite.type = ?3
      |  ) AS isFavorite
      |FROM session
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = session.serverId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |JOIN sessionSpeaker
      |  ON sessionSpeaker.sessionId = session.serverId
      |  AND sessionSpeaker.attendeeId IN $speakerIdsIndexes
      |JOIN attendee
      |  ON attendee.attendeeId = sessionSpeaker.attendeeId
      |  AND attendee.locale = ?5
      |WHERE session.eventId = ?1
      |AND session.contentLocale = ?5
      """.trimMargin(), groups.size + 5 + locations.size + speakerIds.size) {
        bindLong(1, eventId)
        bindString(2, deviceId)
        bindString(3, database.favoriteAdapter.typeAdapter.encode(favoriteType))
        // The same group list text, with the same numbers, appears in all four branches, so these
        // binds serve every branch.
        groups.forEachIndexed { index, group -> bindLong(index + 7, group) }
        bindString(5, locale)
        // query sits between two '%%' wildcards (each acting as one %), which makes this a
        // substring match. Any % or _ inside query also acts as a wildcard, and SQLite's LIKE
        // ignores case only for ASCII letters. An empty query matches every title, so the first
        // branch then returns all sessions in the groups.
        bindString(6, query)
        locations.forEachIndexed { index, location -> bindLong(index + groups.size + 7, location) }
        // Adding locations.size shifts the speaker ids past the location placeholders, matching
        // speakerIdsIndexes.
        speakerIds.forEachIndexed { index, speakerId ->
          bindLong(index + groups.size + locations.size + 7, speakerId)
        }
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleSessionForQuery"
  }

  /**
   * Lists the speakers of sessions in the groups, one row per speaker and session; the sessionId
   * column ties each row to a session from the session queries.
   */
  inner class ScheduleSpeaker<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(speakerQuery, mapper) {
    override fun execute(): SqlCursor {
      // Only ?2 and ?3 are fixed, so groups start at ?4 and the bind count is groups.size + 2.
      val groupsIndexes = createArguments(offset = 4, count = groups.size)
      // Rows are sorted by attendeeOrder across all sessions together, so one session's speakers
      // keep their relative attendeeOrder when a caller filters by sessionId.
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  attendee.firstName,
      |  attendee.lastName,
      |  attendee.company,
      |  attendee.thumbnail,
      |  sessionSpeaker.sessionId
      |FROM attendee
      |JOIN sessionSpeaker
      |  ON sessionSpeaker.attendeeId = attendee.attendeeId
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = sessionSpeaker.sessionId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |WHERE attendee.eventId = ?2
      |AND attendee.locale = ?3
      |ORDER BY sessionSpeaker.attendeeOrder ASC
      """.trimMargin(), groups.size + 2) {
        groups.forEachIndexed { index, group -> bindLong(index + 4, group) }
        bindLong(2, eventId)
        bindString(3, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleSpeaker"
  }

  /**
   * Lists the tags attached to sessions in the groups for one event and locale, leaving out the
   * tag whose serverId is excludedTagId. There is one row per tag and session, sorted by tagOrder.
   */
  inner class ScheduleTag<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    val excludedTagId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(tagQuery, mapper) {
    override fun execute(): SqlCursor {
      // The fixed parameters are ?2 to ?4, so groups start at ?5; for example, groups [8] give
      // (?5) and 3 + 1 = 4 binds.
      val groupsIndexes = createArguments(offset = 5, count = groups.size)
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  tag.name,
      |  tag.color,
      |  tag.visibility,
      |  sessionTag.sessionId
      |FROM tag
      |JOIN sessionTag
      |  ON sessionTag.tagId = tag.serverId
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = sessionTag.sessionId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |WHERE tag.eventId = ?2
      |AND tag.contentLocale = ?3
      |AND tag.serverId != ?4
      |ORDER BY sessionTag.tagOrder ASC
      """.trimMargin(), groups.size + 3) {
        groups.forEachIndexed { index, group -> bindLong(index + 5, group) }
        bindLong(2, eventId)
        bindString(3, locale)
        bindLong(4, excludedTagId)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleTag"
  }

  /**
   * Lists the locations of sessions in the groups, one row per location and session, sorted by
   * locationOrder.
   */
  inner class ScheduleLocation<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(locationQuery, mapper) {
    override fun execute(): SqlCursor {
      // Only ?2 and ?3 are fixed, so groups start at ?4.
      val groupsIndexes = createArguments(offset = 4, count = groups.size)
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  location.serverId,
      |  location.name,
      |  location.position,
      |  sessionLocation.sessionId
      |FROM location
      |JOIN sessionLocation
      |  ON sessionLocation.locationId = location.serverId
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = sessionLocation.sessionId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |WHERE location.eventId = ?2
      |AND location.contentLocale = ?3
      |ORDER BY sessionLocation.locationOrder ASC
      """.trimMargin(), groups.size + 2) {
        groups.forEachIndexed { index, group -> bindLong(index + 4, group) }
        bindLong(2, eventId)
        bindString(3, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleLocation"
  }

  /**
   * Counts the distinct locations that have at least one session in the groups, for the event and
   * locale.
   */
  inner class ScheduleLocationCount<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(locationCountQuery, mapper) {
    override fun execute(): SqlCursor {
      val groupsIndexes = createArguments(offset = 4, count = groups.size)
      // An aggregate without GROUP BY always yields exactly one row, and COUNT gives 0 rather than
      // NULL when nothing matches, so the mapper's getLong(0)!! always has a value.
      return driver.executeQuery(null, """
      |SELECT COUNT(DISTINCT location.serverId)
      |FROM location
      |JOIN sessionLocation
      |  ON sessionLocation.locationId = location.serverId
      |JOIN sessionGroup
      |  ON sessionGroup.sessionId = sessionLocation.sessionId
      |  AND sessionGroup.groupId IN $groupsIndexes
      |WHERE location.eventId = ?2
      |AND location.contentLocale = ?3
      """.trimMargin(), groups.size + 2) {
        groups.forEachIndexed { index, group -> bindLong(index + 4, group) }
        bindLong(2, eventId)
        bindString(3, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleLocationCount"
  }

  /**
   * Lists an event's advertisements in one locale that are assigned to any of the groups, ordered
   * by start date, then title. DISTINCT collapses an ad assigned to several requested groups.
   */
  inner class ScheduleAdvertisement<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(advertisementQuery, mapper) {
    override fun execute(): SqlCursor {
      // Only ?2 and ?3 are fixed, so groups start at ?4 and the bind count is groups.size + 2.
      val groupsIndexes = createArguments(offset = 4, count = groups.size)
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  advertisement.serverId,
      |  advertisement.eventId,
      |  advertisement.title,
      |  advertisement.startDate,
      |  advertisement.endDate,
      |  advertisement.image,
      |  advertisement.shouldShowTitle,
      |  advertisement.titleColor,
      |  advertisement.logo,
      |  advertisement.site,
      |  advertisement.startColor,
      |  advertisement.endColor,
      |  advertisement.onTapAction,
      |  advertisement.backgroundStyle
      |FROM advertisement
      |JOIN advertisementGroup
      |  ON advertisementGroup.advertisementId = advertisement.serverId
      |  AND advertisementGroup.groupId IN $groupsIndexes
      |WHERE advertisement.eventId = ?2
      |AND advertisement.contentLocale = ?3
      |ORDER BY advertisement.startDate ASC, advertisement.title ASC
      """.trimMargin(), groups.size + 2) {
        groups.forEachIndexed { index, group -> bindLong(index + 4, group) }
        bindLong(2, eventId)
        bindString(3, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleAdvertisement"
  }

  /**
   * Same as ScheduleAdvertisement, narrowed to ads linked through advertisementLocation to
   * locationId.
   */
  inner class ScheduleAdvertisementForLocation<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locationId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(advertisementLocationQuery, mapper) {
    override fun execute(): SqlCursor {
      // ?2 is the location, ?3 the event and ?4 the locale, so groups start at ?5 and the bind
      // count is groups.size + 3.
      val groupsIndexes = createArguments(offset = 5, count = groups.size)
      return driver.executeQuery(null, """
      |SELECT DISTINCT
      |  advertisement.serverId,
      |  advertisement.eventId,
      |  advertisement.title,
      |  advertisement.startDate,
      |  advertisement.endDate,
      |  advertisement.image,
      |  advertisement.shouldShowTitle,
      |  advertisement.titleColor,
      |  advertisement.logo,
      |  advertisement.site,
      |  advertisement.startColor,
      |  advertisement.endColor,
      |  advertisement.onTapAction,
      |  advertisement.backgroundStyle
      |FROM advertisement
      |JOIN advertisementGroup
      |  ON advertisementGroup.advertisementId = advertisement.serverId
      |  AND advertisementGroup.groupId IN $groupsIndexes
      |JOIN advertisementLocation
      |  ON advertisementLocation.advertisementId = advertisement.serverId
      |JOIN location
      |  ON location.serverId = advertisementLocation.locationId
      |  AND location.serverId = ?2
      |WHERE advertisement.eventId = ?3
      |AND advertisement.contentLocale = ?4
      |ORDER BY advertisement.startDate ASC, advertisement.title ASC
      """.trimMargin(), groups.size + 3) {
        groups.forEachIndexed { index, group -> bindLong(index + 5, group) }
        bindLong(2, locationId)
        bindLong(3, eventId)
        bindString(4, locale)
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleAdvertisementForLocation"
  }

  /**
   * Ad search: an ad matches if its title contains query or if it is linked to one of locations.
   */
  inner class ScheduleAdvertisementForQuery<out T : Any>(
    val groups: Collection<Long>,
    val eventId: Long,
    val locale: String,
    val query: String,
    val locations: Collection<Long>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(advertisementSearchQuery, mapper) {
    override fun execute(): SqlCursor {
      // Groups begin at ?5, after the fixed ?2 to ?4, and locations follow right after; for
      // example, groups [1, 2] and locations [9] give (?5,?6) and (?7).
      val groupsIndexes = createArguments(offset = 5, count = groups.size)
      val locationsIndexes = createArguments(offset = groups.size + 5, count = locations.size)
      // Neither branch uses DISTINCT, but UNION itself removes duplicate rows, including those
      // from an ad in several requested groups. As in the session search, there is no ORDER BY,
      // and an empty query matches every title.
      return driver.executeQuery(null, """
      |SELECT
      |  advertisement.serverId,
      |  advertisement.eventId,
      |  advertisement.title,
      |  advertisement.startDate,
      |  advertisement.endDate,
      |  advertisement.image,
      |  advertisement.shouldShowTitle,
      |  advertisement.titleColor,
      |  advertisement.logo,
      |  advertisement.site,
      |  advertisement.startColor,
      |  advertisement.endColor,
      |  advertisement.onTapAction,
      |  advertisement.backgroundStyle
      |FROM advertisement
      |JOIN advertisementGroup
      |  ON advertisementGroup.advertisementId = advertisement.serverId
      |  AND advertisementGroup.groupId IN $groupsIndexes
      |WHERE advertisement.eventId = ?2
      |AND advertisement.contentLocale = ?3
      |AND advertisement.title LIKE ('%%' || ?4 || '%%')
      |
      |UNION
      |
      |SELECT
      |  advertisement.serverId,
      |  advertisement.eventId,
      |  advertisement.title,
      |  advertisement.startDate,
      |  advertisement.endDate,
      |  advertisement.image,
      |  advertisement.shouldShowTitle,
      |  advertisement.titleColor,
      |  advertisement.logo,
      |  advertisement.site,
      |  advertisement.startColor,
      |  advertisement.endColor,
      |  advertisement.onTapAction,
      |  advertisement.backgroundStyle
      |FROM advertisement
      |JOIN advertisementGroup
      |  ON advertisementGroup.advertisementId = advertisement.serverId
      |  AND advertisementGroup.groupId IN $groupsIndexes
      |JOIN advertisementLocation
      |  ON advertisementLocation.advertisementId = advertisement.serverId
      |  AND advertisementLocation.locationId IN $locationsIndexes
      |WHERE advertisement.eventId = ?2
      |AND advertisement.contentLocale = ?3
      """.trimMargin(), groups.size + 3 + locations.size) {
        groups.forEachIndexed { index, group -> bindLong(index + 5, group) }
        bindLong(2, eventId)
        bindString(3, locale)
        bindString(4, query)
        locations.forEachIndexed { index, location -> bindLong(index + groups.size + 5, location) }
      }
    }

    override fun toString(): String = "Schedule.sq:scheduleAdvertisementForQuery"
  }

  /**
   * Returns the distinct location count computed by ScheduleLocationCount, read from its single
   * COUNT column; !! holds because COUNT is never NULL.
   */
  override fun countSessions(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ): Query<Long> = ScheduleLocationCount(groups, eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Passes the entry's Impl constructor as the mapper, so its parameters must stay in
   * scheduleSpeaker's column order: first name, last name, company, thumbnail, session id.
   */
  public override fun selectSpeakers(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ): Query<ScheduleSpeakerEntry> = scheduleSpeaker(groups, eventId, locale, ScheduleSpeakerEntry::Impl)

  /**
   * Returns session rows for one location through ScheduleSessionForLocation. Dates are stored as
   * longs and decoded by the session table's adapters, and style is stored as text. isFavorite is
   * the EXISTS column, where 1 means true. Each !! throws if that column comes back NULL.
   */
  public override fun <T : Any> selectScheduleEntries(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    groups: Collection<Long>,
    locationId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = ScheduleSessionForLocation(eventId, deviceId, favoriteType, groups, locationId,
      locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      database.sessionAdapter.styleAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!! == 1L
    )
  }

  /**
   * Builds ScheduleSession, with no location filter, and uses the same column mapping as
   * selectScheduleEntries.
   */
  public override fun <T : Any> selectSessions(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    groupIds: Collection<Long>,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = ScheduleSession(eventId, deviceId, favoriteType, groupIds, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      database.sessionAdapter.styleAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!! == 1L
    )
  }

  /**
   * Maps location.serverId, name, position and sessionId in column order; the mapper calls
   * serverId and name id and text.
   */
  public fun <T : Any> scheduleLocation(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    mapper: (
      id: Long,
      text: String,
      position: Long,
      sessionId: Long
    ) -> T
  ): Query<T> = ScheduleLocation(groups, eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * Builds ScheduleSessionForTags. tagIds filter the tagged sessions, while styleEvent and
   * styleFiller let sessions of those styles through without a tag filter.
   */
  public override fun <T : Any> selectSessionsByStyles(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    groups: Collection<Long>,
    tagIds: Collection<Long>,
    styleEvent: SessionStyle,
    styleFiller: SessionStyle,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = ScheduleSessionForTags(eventId, deviceId, favoriteType, groups, tagIds,
      styleEvent, styleFiller, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      database.sessionAdapter.styleAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!! == 1L
    )
  }

  /**
   * Builds FavoriteScheduleSession, so isFavorite decodes to true in every row.
   */
  public override fun <T : Any> selectSessionsByFavoriteType(
    groups: Collection<Long>,
    deviceId: String,
    eventId: Long,
    favoriteType: FavoriteType,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = FavoriteScheduleSession(groups, deviceId, eventId, favoriteType,
      locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      database.sessionAdapter.styleAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!! == 1L
    )
  }

  /**
   * Builds the four-branch search ScheduleSessionForQuery. Rows are matched by query text,
   * locations and speakerIds; session style is not used as a filter here.
   */
  public override fun <T : Any> selectSessionsByStyle(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    groups: Collection<Long>,
    locale: String,
    query: String,
    locations: Collection<Long>,
    speakerIds: Collection<Long>,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = ScheduleSessionForQuery(eventId, deviceId, favoriteType, groups, locale,
      query, locations, speakerIds) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      database.sessionAdapter.styleAdapter.decode(cursor.getString(6)!!),
      cursor.getLong(7)!! == 1L
    )
  }

  /**
   * All five columns are read with !!, so a NULL first name, last name, company or thumbnail in
   * attendee throws while mapping.
   */
  public fun <T : Any> scheduleSpeaker(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    mapper: (
      firstName: String,
      lastName: String,
      company: String,
      thumbnailSource: String,
      sessionId: Long
    ) -> T
  ): Query<T> = ScheduleSpeaker(groups, eventId, locale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * Color is stored as a long and visibility as text; both pass through the tag table's adapters
   * before reaching the mapper.
   */
  public fun <T : Any> scheduleTag(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    excludedTagId: Long,
    mapper: (
      text: String,
      color: Color,
      visibility: TagVisibility,
      sessionId: Long
    ) -> T
  ): Query<T> = ScheduleTag(groups, eventId, locale, excludedTagId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.tagAdapter.colorAdapter.decode(cursor.getLong(1)!!),
      database.tagAdapter.visibilityAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!
    )
  }

  /**
   * Uses ScheduleTagEntry's Impl constructor as the mapper, so its parameters must stay in the
   * order text, color, visibility, sessionId.
   */
  public override fun selectTags(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    excludedTagId: Long
  ): Query<ScheduleTagEntry> = scheduleTag(groups, eventId, locale, excludedTagId, ScheduleTagEntry::Impl)

  /**
   * Uses ScheduleLocationEntry's Impl constructor as the mapper, so its parameters must stay in
   * scheduleLocation's order: id, text, position, sessionId.
   */
  public override fun selectLocations(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ): Query<ScheduleLocationEntry> = scheduleLocation(groups, eventId, locale, ScheduleLocationEntry::Impl)

  /**
   * Builds ScheduleAdvertisement, with no location filter. The title, start and end colors are
   * nullable longs, decoded only when present. shouldShowTitle is true only for 1, and onTapAction
   * and backgroundStyle are stored as text.
   */
  public override fun <T : Any> selectAdvertisementsByPlace(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): Query<T> = ScheduleAdvertisement(groups, eventId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.advertisementAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.advertisementAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)?.let { database.advertisementAdapter.titleColorAdapter.decode(it) },
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { database.advertisementAdapter.startColorAdapter.decode(it) },
      cursor.getLong(11)?.let { database.advertisementAdapter.endColorAdapter.decode(it) },
      database.advertisementAdapter.onTapActionAdapter.decode(cursor.getString(12)!!),
      database.advertisementAdapter.backgroundStyleAdapter.decode(cursor.getString(13)!!)
    )
  }

  /**
   * Limits results to ads linked to locationId through ScheduleAdvertisementForLocation; the
   * column mapping matches selectAdvertisementsByPlace.
   */
  public override fun <T : Any> selectAdvertisements(
    groups: Collection<Long>,
    eventId: Long,
    locationId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): Query<T> = ScheduleAdvertisementForLocation(groups, eventId, locationId, locale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.advertisementAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.advertisementAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)?.let { database.advertisementAdapter.titleColorAdapter.decode(it) },
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { database.advertisementAdapter.startColorAdapter.decode(it) },
      cursor.getLong(11)?.let { database.advertisementAdapter.endColorAdapter.decode(it) },
      database.advertisementAdapter.onTapActionAdapter.decode(cursor.getString(12)!!),
      database.advertisementAdapter.backgroundStyleAdapter.decode(cursor.getString(13)!!)
    )
  }

  /**
   * Searches by query text and by locations through ScheduleAdvertisementForQuery, with the same
   * column mapping as the other advertisement queries.
   */
  public override fun <T : Any> selectAdvertisementsByLocale(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    query: String,
    locations: Collection<Long>,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): Query<T> = ScheduleAdvertisementForQuery(groups, eventId, locale, query, locations) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      database.advertisementAdapter.startDateAdapter.decode(cursor.getLong(3)!!),
      database.advertisementAdapter.endDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)?.let { database.advertisementAdapter.titleColorAdapter.decode(it) },
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { database.advertisementAdapter.startColorAdapter.decode(it) },
      cursor.getLong(11)?.let { database.advertisementAdapter.endColorAdapter.decode(it) },
      database.advertisementAdapter.onTapActionAdapter.decode(cursor.getString(12)!!),
      database.advertisementAdapter.backgroundStyleAdapter.decode(cursor.getString(13)!!)
    )
  }
}
