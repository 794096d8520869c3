/*
 * Declares the field queries: insert one field, delete fields by event and locale, and select them
 * as ProfileFields rows.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ProfileFieldQueries : Transacter {
  fun insert(field: ProfileField2)

  fun deleteByEvent(eventId: Long, locale: String)

  fun selectFields(eventId: Long, locale: String): Query<ProfileFields>
}
