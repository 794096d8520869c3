/*
 * Fills a prepared statement for the tagged session query. Event id, device id and encoded
 * favorite type take slots 1 to 3. Two encoded session styles and the locale take slots 6 to 8.
 * Groups and then tag ids fill slots from 9.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the tagged session query to the statement.
internal class ScheduleSessionForTagsBinder(private val tags:ScheduleQueriesImpl.ScheduleSessionForTags<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindLong(1, tags.eventId)
    it.bindString(2, tags.deviceId)
    it.bindString(3, tags.queries.database.favoriteAdapter.typeAdapter.encode(tags.favoriteType) as String)
    tags.groups.forEachIndexed { index: Int, groupId: Long ->
      it.bindLong(index + 9, groupId)
    }
    // Tag ids follow the groups, so with 3 groups in slots 9 to 11 the first tag goes to slot 12.
    tags.tagIds.forEachIndexed { index1: Int, tagId: Long ->
      it.bindLong(index1 + tags.groups.size + 9,
          tagId)
    }
    // Both style values go through the session style adapter and are bound as strings.
    it.bindString(6, tags.queries.database.sessionAdapter.styleAdapter.encode(tags.styleEvent) as String)
    it.bindString(7, tags.queries.database.sessionAdapter.styleAdapter.encode(tags.styleFiller) as String)
    it.bindString(8, tags.locale)
  }
}
