/*
 * Declares inserting one session speaker link and deleting every link for an event.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

interface SessionSpeakerQueries : Transacter {
  fun insert(sessionSpeaker: SessionSpeaker) : Unit

  fun deleteAll(eventId: Long) : Unit
}
