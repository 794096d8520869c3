/*
 * Binds eight positional parameters for the paged speaker search: event and device ids, the
 * encoded favorite type, token, locale, the encoded role, then limit and offset.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchSpeakersPagedBindArguments(private val paged: AttendeeQueriesImpl.SearchSpeakersPaged<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, paged.eventId)
        statement.bindString(2, paged.deviceId)
        // The favorite type goes through the favorite adapter and must encode to a String,
        // otherwise the cast throws ClassCastException.
        statement.bindString(3, paged.queries.database.favoriteAdapter.typeAdapter.encode(paged.favoriteType) as kotlin.String)
        statement.bindString(4, paged.token)
        statement.bindString(5, paged.locale)
        statement.bindString(6, paged.queries.database.attendeeAdapter.roleAdapter.encode(paged.attendeeRole) as kotlin.String)
        // Limit and offset are bound last; for example, limit 20 with offset 40 selects the third
        // page of twenty.
        statement.bindLong(7, paged.limit)
        statement.bindLong(8, paged.offset)
    }
}
