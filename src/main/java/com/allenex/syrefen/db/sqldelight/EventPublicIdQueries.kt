/*
 * Stores an event's public id and reads it back by eventId.
 */
package com.allenex.syrefen.db.sqldelight

interface EventPublicIdQueries : com.squareup.sqldelight.Transacter {
  fun insert(eventPublicId: EventPublicId)

  fun selectById(eventId: Long): com.squareup.sqldelight.Query<String>
}
