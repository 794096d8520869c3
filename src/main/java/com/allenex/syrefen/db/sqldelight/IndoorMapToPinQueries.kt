/*
 * Inserts map-to-pin links one at a time and deletes them per event id.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

interface IndoorMapToPinQueries : Transacter {
  fun insertIndoorMapToPin(indoorMapToPin: IndoorMapToPin)

  fun deleteIndoorMapToPins(eventId: Long)
}
