package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

/**
 * Write side for session-location links; the insert takes a non-null value.
 */
interface SessionLocationQueries : Transacter {
  fun insertSessionLocation(sessionLocation: SessionLocation)

  /**
   * Removes every session-location link for the event.
   */
  fun deleteSessionLocations(eventId: kotlin.Long)
}
