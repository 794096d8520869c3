/*
 * Fills the search-attendees count statement's three positional parameters from the query object,
 * in a fixed order: token, event id, locale.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchAttendeesPagedCountBindArguments(private val count: AttendeeQueriesImpl.SearchAttendeesPagedCount<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // The index numbers must line up with the placeholder order in the SQL text.
        statement.bindString(1, count.token)
        statement.bindLong(2, count.eventId)
        statement.bindString(3, count.locale)
    }
}
