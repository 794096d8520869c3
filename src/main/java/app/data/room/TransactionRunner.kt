package app.data.room

import io.reactivex.Completable

/**
 * A handler that executes the provided operations in a transaction.
 */
interface TransactionRunner {

    /**
     * Executes the provided [operations].
     *
     * @return an action that must be subscribed to to run the given operations.
     */
    fun runOperations(operations: List<Completable>): Completable

}
