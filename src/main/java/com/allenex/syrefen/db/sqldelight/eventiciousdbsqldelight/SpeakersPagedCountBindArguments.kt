/*
 * Binds event id, locale and the encoded attendee role, the three values the speaker count query
 * takes, as parameters 1 to 3.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersPagedCountBindArguments(private val count: AttendeeQueriesImpl.SpeakersPagedCount<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, count.eventId)
        statement.bindString(2, count.locale)
        // The role adapter's output is cast to String, which throws ClassCastException for any
        // other type.
        statement.bindString(3, count.queries.database.attendeeAdapter.roleAdapter.encode(count.attendeeRole) as kotlin.String)
    }
}
