/*
 * Inserts session-group links one by one and deletes them per event id.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

interface SessionGroupQueries : Transacter {
  fun insert(sessionGroup: SessionGroup)

  fun deleteAll(eventId: kotlin.Long)
}
