/*
 * Binds token, event id and locale, then the attendee role encoded to a string, as parameters 1 to
 * 4 of the speaker id search.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersIdsBindArguments(private val ids: AttendeeQueriesImpl.SearchSpeakersIds<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, ids.token)
        statement.bindLong(2, ids.eventId)
        statement.bindString(3, ids.locale)
        // The role is passed through the database's attendee role adapter; the cast throws
        // ClassCastException if encode returns anything other than a String.
        statement.bindString(4, ids.queries.database.attendeeAdapter.roleAdapter.encode(ids.attendeeRole) as kotlin.String)
    }
}
