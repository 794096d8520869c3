/*
 * Reads one speaker row, with first name, last name, company and thumbnail from columns 0 to 3 and
 * session id from column 4, and hands them to the supplied factory, whose result is returned
 * untyped.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlCursor

internal class ScheduleSpeakerMapper(
    private val mapper: (
    firstName: String?,
    lastName: String?,
    company: String?,
    thumbnail: String?,
    sessionId: Long
) -> Any
) : Function1<SqlCursor, Any> {
    override fun invoke(cursor: SqlCursor): Any {
        val firstName = cursor.getString(0)
        val lastName = cursor.getString(1)
        val company = cursor.getString(2)
        val thumbnail = cursor.getString(3)
        val sessionId = cursor.getLong(4)
        // The four text columns may be NULL and pass through as null; only a NULL session id
        // throws here.
        return mapper(
            firstName,
            lastName,
            company,
            thumbnail,
            sessionId!!
        )
    }
}
