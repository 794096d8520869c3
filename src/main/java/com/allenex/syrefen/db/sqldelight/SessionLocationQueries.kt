/*
 * Inserts session-location links one by one and deletes them per event id.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

interface SessionLocationQueries : Transacter {
  fun insert(sessionLocation: SessionLocation) : Unit

  fun deleteAll(eventId: Long) : Unit
}
