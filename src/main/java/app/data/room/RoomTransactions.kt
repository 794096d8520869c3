/*
 * Extensions that wrap Room transactions in lazy Rx sources: the work runs only on subscription,
 * and exceptions thrown by the action become error signals.
 */
package app.data.room

import androidx.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.Single

fun RoomDatabase.createTransactionHandler(): TransactionRunner {
    return RoomTransactionRunner(this)
}

fun RoomDatabase.completableInTransaction(action: () -> Unit): Completable {
    return Completable.fromAction { this.runInTransaction(ActionRunnable(action)) }
}

fun <T> RoomDatabase.singleInTransaction(action: () -> T): Single<T> {
    return Single.fromCallable { this.runInTransaction(ActionCallable(action)) }
}
