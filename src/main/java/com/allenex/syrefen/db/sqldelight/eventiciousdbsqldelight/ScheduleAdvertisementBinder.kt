/*
 * Fills a prepared statement for the schedule advertisement query, used by SQLDelight as a
 * statement-binding function. Event id and locale take slots 2 and 3.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

// Binds the arguments of the schedule advertisement query to the statement.
internal class ScheduleAdvertisementBinder(private val advertisement:ScheduleQueriesImpl.ScheduleAdvertisement<*>):
    Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // Groups fill slots from 4 upward, so groups [7, 8, 9] land in slots 4, 5 and 6.
    advertisement.groups.forEachIndexed { groupIndex: Int, groupIncrement: Long ->
      it.bindLong(groupIndex + 4, groupIncrement)
    }
    it.bindLong(2, advertisement.eventId)
    it.bindString(3, advertisement.locale)
  }
}
