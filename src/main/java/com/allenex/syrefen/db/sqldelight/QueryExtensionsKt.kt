/*
 * Reads the first row or null when the result is empty, after loading every row through
 * executeAsList.
 */
package com.allenex.syrefen.db.sqldelight

fun <RowType : Any> com.squareup.sqldelight.Query<out RowType>.executeAsFirstOrNull(): RowType? = executeAsList()
    .getOrNull(0)
