/*
 * Adds a transactional batch runner to any SqlDelight transacter.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter
import io.reactivex.Completable

/**
 * Runs the given operations one after another inside one transaction of these queries; the first
 * failure rolls all of them back. Nothing runs until the result is subscribed to.
 */
fun Transacter.executeInBatch(operations: Collection<Completable>): Completable =
    Completable.fromAction {
        transaction {
            // Each operation is awaited in collection order on the transaction's thread; an error
            // is rethrown out of the block.
            operations.forEach { it.blockingAwait() }
        }
    }
