/*
 * Binds event id, locale and the encoded attendee role, in that order, to the three parameters of
 * the speaker index data query.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersIndexDataBindArguments(private val data: AttendeeQueriesImpl.SpeakersIndexData<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, data.eventId)
        statement.bindString(2, data.locale)
        // The cast to String throws ClassCastException if the role adapter encodes to another
        // type.
        statement.bindString(3, data.queries.database.attendeeAdapter.roleAdapter.encode(data.attendeeRole) as kotlin.String)
    }
}
