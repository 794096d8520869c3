/*
 * Declares attendee lookups that each return a SQLDelight Query and take an eventId and a content
 * locale; extending Transacter lets callers run them in one transaction. mapAttendees passes
 * attendeeId, name and updatedAt as a Date to a caller-supplied mapper, so the caller chooses the
 * row type.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

interface AttendeeQueries : Transacter {
  fun getNamesByIds(
    eventId: Long,
    contentLocale: String,
    ids: Collection<Long>,
    eventCount: Long
  ): Query<String>

  fun <T : Any> mapAttendees(
    ids: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    sessionId: Long,
    mapper: (
      attendeeId: Long,
      name: String,
      updatedAt: Date
    ) -> T
  ): Query<T>

  fun getSessionsByTag(
    ids: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    sessionId: Long,
    tagId: Long,
    visibility: TagVisibility
  ): Query<AttendeeSessionTag>

  fun getAttendeeSummaries(eventId: Long, contentLocale: String): Query<AttendeeHeader>
}
