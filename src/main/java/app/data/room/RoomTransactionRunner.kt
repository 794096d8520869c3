/*
 * Runs a list of Completable operations one after another inside a single Room transaction,
 * blocking on each, and reports the outcome through the returned Completable, which does nothing
 * until subscribed.
 */
package app.data.room

import androidx.room.RoomDatabase
import com.allenex.syrefen.log.Logger2
import io.reactivex.Completable

/**
 * A transaction handler that works via [RoomDatabase].
 *
 * @param room the database used to run transactions.
 */
class RoomTransactionRunner(private val room: RoomDatabase): TransactionRunner {

    override fun runOperations(operations: List<Completable>): Completable {
        return Completable.create { emitter ->
            try {
                room.runInTransaction(Runnable {
                    Logger2.debug(TAG, "begin transaction")
                    operations.forEachIndexed { index, operation ->
                        if (emitter.isDisposed) {
                            // If the subscriber disposes between operations, throwing here makes
                            // runInTransaction end without marking the transaction successful, so
                            // earlier work rolls back.
                            throw IllegalStateException("transaction was aborted")
                        }
                        Logger2.debug(TAG, "execute operation %s", index)
                        operation.blockingAwait()
                    }
                    Logger2.debug(TAG, "all operations executed")
                })
            } catch (e: Exception) {
                Logger2.debug(TAG, e)
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
            // Also reached after onError; onError already terminates and disposes the emitter, so
            // this call is ignored and only the error is delivered.
            emitter.onComplete()
        }
    }

    private companion object {

        private const val TAG = "Database"

    }

}
