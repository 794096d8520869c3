/*
 * Reads the data for one session's detail view out of SQLite through SQLDelight: title, dates and
 * description, style, header, advanced settings, locations, tags, speakers and attachments. Each
 * public get method hands a private inner Query subclass a mapper that turns one cursor row into a
 * value. The subclass holds the SQL and binds its arguments, and the mapper decodes stored columns
 * through the column adapters that the database object owns. Each query class registers with its
 * own listener list, so notifying one list re-runs only that kind of query for its observers. No
 * SQL runs until a caller executes the returned Query.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionDetails
import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.allenex.syrefen.db.sqldelight.SessionQueries
import com.allenex.syrefen.db.sqldelight.SessionDetailsSpeaker
import com.allenex.syrefen.db.sqldelight.SessionDetailsTag
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date
import java.util.EnumSet

/**
 * Implements SessionQueries. The driver runs the SQL, and database supplies the adapters used both
 * to encode bind values and to decode columns.
 */
internal class SessionDetailsQueriesImpl(
  private val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionQueries {
  /**
   * There is one copy-on-write listener list per query kind, and a Query adds itself to its list
   * while it has listeners. Copy-on-write lets notification iterate the list while listeners are
   * added or removed. Here this list is passed only to SessionNameQuery.
   */
  internal val sessionName: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Passed only to SessionDetailsQuery.
   */
  internal val sessionDetails: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Used by SessionSettingsQuery, which backs getAdvancedSettings. The header query reads the same
   * advancedSettings column but uses its own list.
   */
  internal val sessionSettings: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionDetailsLocation: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionDetailsTag: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionDetailsSpeaker: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionDetailsHeader: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionDetailsAttachment: MutableList<Query<*>> = copyOnWriteList()

  internal val sessionStyle: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns session.title from SessionNameQuery as one String per matching row. The non-null
   * assertion throws NullPointerException if the column is NULL.
   */
  override fun getSessionIcon(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ): Query<String> = SessionNameQuery(serverId, eventId, contentLocale) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Builds SessionDetails.Impl by delegating to the generic sessionDetails with a mapper shaped
   * like the constructor.
   */
  override fun getSessionInfo(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ): Query<SessionDetails> = sessionDetails(serverId, eventId, contentLocale) { start_date, end_date, description ->
    SessionDetails.Impl(
      start_date,
      end_date,
      description
    )
  }

  /**
   * Columns are read by position. Indexes 0 and 1 are the stored longs for startDate and endDate,
   * which the session adapter decodes to Date, and index 2 is the nullable description. A NULL
   * date column throws during mapping, before the mapper is reached.
   */
  fun <T : Any> sessionDetails(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      start_date: Date,
      end_date: Date,
      description: String?
    ) -> T
  ): Query<T> = SessionDetailsQuery(serverId, eventId, contentLocale) { cursor ->
    mapper(
      database.sessionAdapter.startDateAdapter.decode(cursor.getLong(0)!!),
      database.sessionAdapter.endDateAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)
    )
  }

  /**
   * The style column is stored as text and decoded into SessionStyle by styleAdapter. A NULL style
   * throws.
   */
  override fun getSessionStyle(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ): Query<SessionStyle> = SessionStyleQuery(serverId, eventId, contentLocale) { cursor ->
    database.sessionAdapter.styleAdapter.decode(cursor.getString(0)!!)
  }

  override fun getLocations(
    sessionId: Long,
    contentLocale: String
  ): Query<SessionDetailsLocation> = sessionDetailsLocation(sessionId, contentLocale) { serverId, name, mapId, pinId, pinType ->
    SessionDetailsLocation.Impl(
      serverId,
      name,
      mapId,
      pinId,
      pinType
    )
  }

  /**
   * pinType is read as a Long and narrowed with toInt, which keeps only the low 32 bits. Because
   * of the safe calls, mapId, pinId and pinType stay null when their columns are NULL.
   */
  fun <T : Any> sessionDetailsLocation(
    sessionId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      name: String,
      mapId: Long?,
      pinId: Long?,
      pinType: Int?
    ) -> T
  ): Query<T> = SessionDetailsLocationQuery(sessionId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4)?.toInt()
    )
  }

  /**
   * withoutVisibility names one visibility value and withoutId one tag id to drop. Every other tag
   * linked to the session in that locale is returned.
   */
  override fun getTags(
    sessionId: Long,
    contentLocale: String,
    withoutVisibility: TagVisibility,
    withoutId: Long
  ): Query<SessionDetailsTag> = sessionDetailsTag(sessionId, contentLocale, withoutVisibility, withoutId) { serverId, name, color ->
    SessionDetailsTag.SessionDetailsTagImpl(
      serverId,
      name,
      color
    )
  }

  /**
   * color is read as a Long and decoded through tagAdapter.colorAdapter. A NULL color, serverId or
   * name throws NullPointerException.
   */
  fun <T : Any> sessionDetailsTag(
    sessionId: Long,
    contentLocale: String,
    withoutVisibility: TagVisibility,
    withoutId: Long,
    mapper: (
      serverId: Long,
      name: String,
      color: Color
    ) -> T
  ): Query<T> = SessionDetailsTagQuery(sessionId, contentLocale, withoutVisibility, withoutId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      database.tagAdapter.colorAdapter.decode(cursor.getLong(2)!!)
    )
  }

  override fun getSpeakers(
    sessionId: Long,
    contentLocale: String
  ): Query<SessionDetailsSpeaker> = sessionDetailsSpeaker(sessionId, contentLocale) { attendeeId, firstName, lastName, company, position, thumbnail, isAuthorized ->
    SessionDetailsSpeaker.SessionDetailsSpeakerImpl(
      attendeeId,
      firstName,
      lastName,
      company,
      position,
      thumbnail,
      isAuthorized
    )
  }

  /**
   * isAuthorized is true only when the stored integer equals 1. A stored 0, or any other value
   * such as 2, gives false, and NULL throws. The name, company, position and thumbnail columns may
   * be null.
   */
  fun <T : Any> sessionDetailsSpeaker(
    sessionId: Long,
    contentLocale: String,
    mapper: (
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      isAuthorized: Boolean
    ) -> T
  ): Query<T> = SessionDetailsSpeakerQuery(sessionId, contentLocale) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)!! == 1L
    )
  }

  /**
   * Returns the decoded advancedSettings set on its own, whereas getSessionDetails reads the same
   * column together with title and image.
   */
  override fun getAdvancedSettings(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ): Query<EnumSet<SessionAdvancedSettings>> = SessionSettingsQuery(serverId, eventId, contentLocale) { cursor ->
    database.sessionAdapter.advancedSettingsAdapter.decode(cursor.getLong(0)!!)
  }

  override fun getSessionDetails(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ): Query<SessionDetailsHeader> = sessionDetailsHeader(serverId, eventId, contentLocale) { title, image, advancedSettings ->
    SessionDetailsHeader.Impl(
      title,
      image,
      advancedSettings
    )
  }

  /**
   * advancedSettings is stored as a Long and decoded into an EnumSet by the session adapter. title
   * must be non-null, while image may be null.
   */
  fun <T : Any> sessionDetailsHeader(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      title: String,
      image: String?,
      advancedSettings: EnumSet<SessionAdvancedSettings>
    ) -> T
  ): Query<T> = SessionDetailsHeaderQuery(serverId, eventId, contentLocale) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      database.sessionAdapter.advancedSettingsAdapter.decode(cursor.getLong(2)!!)
    )
  }

  override fun getAttachments(
    eventId: Long,
    sessionId: Long
  ): Query<SessionDetailsAttachment> = sessionDetailsAttachment(eventId, sessionId) { serverId, title, mime, url ->
    SessionDetailsAttachment.Impl(
      serverId,
      title,
      mime,
      url
    )
  }

  /**
   * serverId and title are required, and a NULL in either throws. mime and url may be null.
   */
  fun <T : Any> sessionDetailsAttachment(
    eventId: Long,
    sessionId: Long,
    mapper: (
      serverId: Long,
      title: String,
      mime: String?,
      url: String?
    ) -> T
  ): Query<T> = SessionDetailsAttachmentQuery(eventId, sessionId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Each inner query keeps its arguments as fields so that execute can rebind them on every run,
   * including re-runs after its listener list is notified.
   */
  private inner class SessionNameQuery<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionName, mapper) {
    /**
     * The trailing 3 is the parameter count and must match the placeholders ?1 to ?3. Together the
     * three filters select session rows by server id, event id and content locale.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-192733409, """
    |SELECT
    |  session.title
    |FROM session
    |WHERE session.serverId = ?1
    |AND session.eventId = ?2
    |AND session.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    /**
     * The label pairs the .sq file with the query name and shows up when the Query is printed.
     */
    override fun toString(): String = "SessionDetails.sq:sessionName"
  }

  private inner class SessionDetailsQuery<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetails, mapper) {
    /**
     * The column order in this SELECT fixes the cursor indexes 0 to 2 that sessionDetails reads.
     * Reordering columns here means changing that mapper too.
     */
    override fun execute(): SqlCursor = driver.executeQuery(486151470, """
    |SELECT
    |  session.startDate,
    |  session.endDate,
    |  session.description
    |FROM session
    |WHERE session.serverId = ?1
    |AND session.eventId = ?2
    |AND session.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetails"
  }

  private inner class SessionStyleQuery<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionStyle, mapper) {
    /**
     * Selects the same session rows as the other session queries but returns only the style text.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1674572899, """
    |SELECT
    |  session.style
    |FROM session
    |WHERE session.serverId = ?1
    |AND session.eventId = ?2
    |AND session.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionStyle"
  }

  private inner class SessionDetailsLocationQuery<out T : Any>(
    private val sessionId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetailsLocation, mapper) {
    /**
     * The join keeps only locations linked to sessionId, the locale filter applies to the location
     * row, and results come back in ascending locationOrder.
     */
    override fun execute(): SqlCursor = driver.executeQuery(965413635, """
    |SELECT
    |  location.serverId,
    |  location.name,
    |  location.mapId,
    |  location.pinId,
    |  location.pinType
    |FROM location
    |JOIN sessionLocation
    |  ON sessionLocation.sessionId = ?1
    |  AND sessionLocation.locationId = location.serverId
    |WHERE location.contentLocale = ?2
    |ORDER BY sessionLocation.locationOrder ASC
    """.trimMargin(), 2) {
      bindLong(1, sessionId)
      bindString(2, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetailsLocation"
  }

  private inner class SessionDetailsTagQuery<out T : Any>(
    private val sessionId: Long,
    private val contentLocale: String,
    private val withoutVisibility: TagVisibility,
    private val withoutId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetailsTag, mapper) {
    /**
     * The inequalities against ?3 and ?4 also drop tags whose visibility is NULL, because a
     * comparison with NULL is not true in SQL. Tags come back in descending tagOrder, unlike
     * locations and speakers, which ascend.
     */
    override fun execute(): SqlCursor = driver.executeQuery(308804492, """
    |SELECT
    |  tag.serverId,
    |  tag.name,
    |  tag.color
    |FROM tag
    |JOIN sessionTag
    |  ON sessionTag.sessionId = ?1
    |  AND sessionTag.tagId = tag.serverId
    |WHERE tag.contentLocale = ?2
    |AND tag.visibility != ?3
    |AND tag.serverId != ?4
    |ORDER BY sessionTag.tagOrder DESC
    """.trimMargin(), 4) {
      bindLong(1, sessionId)
      bindString(2, contentLocale)
      // The TagVisibility is encoded to the string form the column stores, so the inequality
      // compares stored representations.
      bindString(3, database.tagAdapter.visibilityAdapter.encode(withoutVisibility))
      bindLong(4, withoutId)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetailsTag"
  }

  private inner class SessionDetailsSpeakerQuery<out T : Any>(
    private val sessionId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetailsSpeaker, mapper) {
    /**
     * Speakers are matched on attendee.locale, using the same bound contentLocale, and come back
     * in ascending attendeeOrder. Only attendees linked through sessionSpeaker to sessionId
     * appear.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1147884273, """
    |SELECT
    |  attendee.attendeeId,
    |  attendee.firstName,
    |  attendee.lastName,
    |  attendee.company,
    |  attendee.position,
    |  attendee.thumbnail,
    |  attendee.isAuthorized
    |FROM attendee
    |JOIN sessionSpeaker
    |  ON sessionSpeaker.sessionId = ?1
    |  AND sessionSpeaker.attendeeId = attendee.attendeeId
    |WHERE attendee.locale = ?2
    |ORDER BY sessionSpeaker.attendeeOrder ASC
    """.trimMargin(), 2) {
      bindLong(1, sessionId)
      bindString(2, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetailsSpeaker"
  }

  private inner class SessionDetailsHeaderQuery<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetailsHeader, mapper) {
    /**
     * The three columns map to indexes 0 to 2 in sessionDetailsHeader, with advancedSettings last.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-565261989, """
    |SELECT
    |  session.title,
    |  session.image,
    |  session.advancedSettings
    |FROM session
    |WHERE session.serverId = ?1
    |AND session.eventId = ?2
    |AND session.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetailsHeader"
  }

  private inner class SessionSettingsQuery<out T : Any>(
    private val serverId: Long,
    private val eventId: Long,
    private val contentLocale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionSettings, mapper) {
    /**
     * Reads advancedSettings alone, with the same three filters as the header query.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1719273801, """
    |SELECT
    |  session.advancedSettings
    |FROM session
    |WHERE session.serverId = ?1
    |AND session.eventId = ?2
    |AND session.contentLocale = ?3
    """.trimMargin(), 3) {
      bindLong(1, serverId)
      bindLong(2, eventId)
      bindString(3, contentLocale)
    }

    override fun toString(): String = "SessionDetails.sq:sessionSettings"
  }

  private inner class SessionDetailsAttachmentQuery<out T : Any>(
    private val eventId: Long,
    private val sessionId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(sessionDetailsAttachment, mapper) {
    /**
     * There is no ORDER BY, so attachments come back in whatever order the database yields. The
     * filter is on eventId and sessionId only, with no locale.
     */
    override fun execute(): SqlCursor = driver.executeQuery(839198961, """
    |SELECT
    |  sessionAttachment.serverId,
    |  sessionAttachment.title,
    |  sessionAttachment.mime,
    |  sessionAttachment.url
    |FROM sessionAttachment
    |WHERE sessionAttachment.eventId = ?1
    |AND sessionAttachment.sessionId = ?2
    """.trimMargin(), 2) {
      bindLong(1, eventId)
      bindLong(2, sessionId)
    }

    override fun toString(): String = "SessionDetails.sq:sessionDetailsAttachment"
  }
}
