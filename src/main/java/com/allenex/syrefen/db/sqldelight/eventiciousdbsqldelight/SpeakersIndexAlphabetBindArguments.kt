/*
 * Binds event id, locale and the role-adapter-encoded attendee role as parameters 1 to 3 of the
 * speaker alphabet query.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeakersIndexAlphabetBindArguments(private val alphabet: AttendeeQueriesImpl.SpeakersIndexAlphabet<*>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, alphabet.eventId)
        statement.bindString(2, alphabet.locale)
        // Encoding through the adapter turns the role into its stored string form; a non-String
        // result throws ClassCastException.
        statement.bindString(3, alphabet.queries.database.attendeeAdapter.roleAdapter.encode(alphabet.attendeeRole) as kotlin.String)
    }
}
