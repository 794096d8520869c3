package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

interface SessionSpeakerQueries : Transacter {
  fun insert(speaker: SessionSpeaker)

  /**
   * Clears speaker links by event alone, with no locale parameter.
   */
  fun deleteByEvent(eventId: Long)
}
