/*
 * Binds seven parameters for the paged speaker list: event id, device id, encoded favorite type,
 * locale, encoded role, limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersPagedBindArguments(private val paged: AttendeeQueriesImpl.SpeakersPaged<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, paged.eventId)
        statement.bindString(2, paged.deviceId)
        // The favorite type and the role each go through their own adapter and must encode to
        // Strings, otherwise the cast throws ClassCastException.
        statement.bindString(3, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType) as kotlin.String)
        statement.bindString(4, paged.locale)
        statement.bindString(5, paged.queries.database.attendeeAdapter.roleAdapter.encode(paged.attendeeRole) as kotlin.String)
        // With limit 10 and offset 0 the query returns the first ten rows.
        statement.bindLong(6, paged.limit)
        statement.bindLong(7, paged.offset)
    }
}
