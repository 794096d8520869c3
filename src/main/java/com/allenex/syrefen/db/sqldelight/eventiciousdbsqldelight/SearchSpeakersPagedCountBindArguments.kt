/*
 * Binds token, event id, locale and the adapter-encoded attendee role as parameters 1 to 4 of the
 * speaker search count.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersPagedCountBindArguments(private val count: AttendeeQueriesImpl.SearchSpeakersPagedCount<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, count.token)
        statement.bindLong(2, count.eventId)
        statement.bindString(3, count.locale)
        // The encoded role must be a String, because a ClassCastException is thrown otherwise; the
        // value comes from the same role adapter the paged search uses.
        statement.bindString(4, count.queries.database.attendeeAdapter.roleAdapter.encode(count.attendeeRole) as kotlin.String)
    }
}
