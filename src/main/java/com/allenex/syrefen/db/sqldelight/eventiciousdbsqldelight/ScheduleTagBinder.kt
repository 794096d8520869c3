/*
 * Fills the placeholders of a tag query from a ScheduleQueriesImpl.ScheduleTag, putting its group
 * ids first and then event id, locale and excluded tag id in slots 2 to 4.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ScheduleTagBinder(
    private val tag: ScheduleQueriesImpl.ScheduleTag<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(receiver: SqlPreparedStatement) {
        receiver.bindArguments()
    }

    private fun SqlPreparedStatement.bindArguments() {
        // Counts the group ids. With groups [7, 9], 7 goes to slot 5 and 9 to slot 6, so the SQL
        // needs one placeholder per group.
        var index = 0
        tag.groups.forEach { element: Long ->
            val index_ = index++
            if (index_ < 0) throw ArithmeticException("Index overflow has happened.")

            val longValue = element
            // Group ids take the parameters from index 5 on
            bindLong(index_ + 5, longValue)
        }

        // Each bind names its own slot, so binding these after the loop changes no positions.
        bindLong(2, tag.eventId)

        bindString(3, tag.locale)

        bindLong(4, tag.excludedTagId)
    }
}
