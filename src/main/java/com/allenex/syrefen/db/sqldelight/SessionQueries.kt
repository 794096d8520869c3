/*
 * Declares the reads that gather one session's details, each returning a SQLDelight Query of its
 * own row type; extending Transacter lets callers run them in one transaction.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.EnumSet

/**
 * Every query here is scoped by session, and most also by contentLocale, so rows for another
 * session or locale are never returned.
 */
interface SessionQueries : Transacter {
  fun getTags(
    sessionId: Long,
    contentLocale: String,
    withoutVisibility: TagVisibility,
    withoutId: Long
  ) : Query<SessionDetailsTag>

  /**
   * Takes eventId and sessionId but no contentLocale, so attachments are not split by locale.
   */
  fun getAttachments(
    eventId: Long,
    sessionId: Long
  ) : Query<SessionDetailsAttachment>

  fun getSpeakers(
    sessionId: Long,
    contentLocale: String
  ) : Query<SessionDetailsSpeaker>

  /**
   * Returns a single String column per row rather than a row type.
   */
  fun getSessionIcon(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ) : Query<String>

  fun getSessionInfo(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ) : Query<SessionDetails>

  fun getSessionStyle(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ) : Query<SessionStyle>

  fun getLocations(
    sessionId: Long,
    contentLocale: String
  ) : Query<SessionDetailsLocation>

  /**
   * Each row comes back as an EnumSet, so a session's advanced settings arrive as one set.
   */
  fun getAdvancedSettings(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ) : Query<EnumSet<SessionAdvancedSettings>>

  fun getSessionDetails(
    serverId: Long,
    eventId: Long,
    contentLocale: String
  ) : Query<SessionDetailsHeader>
}
