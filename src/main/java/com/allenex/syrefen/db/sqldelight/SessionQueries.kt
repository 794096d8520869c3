package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.EnumSet

/**
 * Every query here is scoped by eventId, and most also by contentLocale, so rows for another event
 * or locale are never returned.
 */
interface SessionQueries : Transacter {
  fun getSessionTag(eventId: Long, contentLocale: String, visibility: TagVisibility,
      eventCount: Long): Query<SessionDetailsTag>

  fun getSession(eventId: Long, serverId: Long): Query<SessionDetailsAttachment>

  fun getSpeakers(eventId: Long, contentLocale: String): Query<SessionDetailsSpeaker>

  /**
   * Returns one String column per row; an empty result means no matching session in this locale.
   */
  fun getSessionField(eventId: Long, serverId: Long, contentLocale: String): Query<String>

  fun getSessionDetails(eventId: Long, serverId: Long,
      contentLocale: String): Query<SessionDetails>

  fun getSessionStyle(eventId: Long, serverId: Long, contentLocale: String): Query<SessionStyle>

  fun getSessionLinks(eventId: Long, contentLocale: String): Query<SessionDetailsLocation>

  /**
   * Each row is decoded into a whole EnumSet, so the absence of a setting is an absent element,
   * not a null.
   */
  fun getAdvancedSettings(eventId: Long, serverId: Long,
      contentLocale: String): Query<EnumSet<SessionAdvancedSettings>>

  fun getSessionMedia(eventId: Long, serverId: Long,
      contentLocale: String): Query<SessionDetailsHeader>
}
