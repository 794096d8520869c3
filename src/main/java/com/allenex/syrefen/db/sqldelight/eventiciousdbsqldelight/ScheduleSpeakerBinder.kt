/*
 * Fills a prepared statement for the schedule speaker query. Event id and locale take slots 2 and
 * 3.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule speaker query to the statement.
internal class ScheduleSpeakerBinder(private val speaker:ScheduleQueriesImpl.ScheduleSpeaker<*>): Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // Groups start at slot 4, so the third group, at index 2, is bound to slot 6.
    speaker.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 4, groupIncrement)
    }
    it.bindLong(2, speaker.eventId)
    it.bindString(3, speaker.locale)
  }
}
