package com.allenex.syrefen

/** SQLite's default limit of bound parameters in one statement. */
private const val SQLITE_MAX_VARIABLES = 999

/**
 * Splits the ids into lists that fit one statement's parameters, [paramOffset] of them being
 * taken by the statement's other arguments.
 */
fun <T> Collection<T>.sqliteChunks(paramOffset: Int = 0): List<List<T>> = chunked(SQLITE_MAX_VARIABLES - paramOffset)

/** Same as [sqliteChunks]: batches of ids for statements with [paramOffset] other arguments. */
fun <T> Collection<T>.batched(paramOffset: Int): List<List<T>> = sqliteChunks(paramOffset)
