/*
 * Binds each attendee UUID to the statement's positional parameters 1 through n, following the
 * collection's iteration order.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class DeleteBindArguments(private val attendeeUuids: Collection<String>) :
        Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Statement parameters are 1-based.
        attendeeUuids.forEachIndexed { index, attendeeUuid ->
            statement.bindString(index + 1, attendeeUuid)
        }
    }
}
