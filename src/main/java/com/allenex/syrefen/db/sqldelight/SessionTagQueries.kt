/*
 * Declares inserting one session tag link, deleting an event's links, and a count query keyed by
 * tag, event and locale.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SessionTagQueries : Transacter {
  fun insert(sessionTag: SessionTag) : Unit

  fun deleteAll(eventId: Long) : Unit

  fun countSelectedTags(
    tagId: Long,
    eventId: Long,
    locale: String
  ) : Query<Long>
}
