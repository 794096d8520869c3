/*
 * Declares the group queries: insert one group, delete an event's groups for a locale, and select
 * them as ProfileFieldGroups rows.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ProfileFieldGroupQueries : Transacter {
  fun insert(group: ProfileFieldGroup2)

  fun deleteByEvent(eventId: Long, locale: String)

  fun selectGroups(eventId: Long, locale: String): Query<ProfileFieldGroups>
}
