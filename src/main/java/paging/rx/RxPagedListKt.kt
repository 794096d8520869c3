/*
 * Builds an Observable of PagedList from a DataSource.Factory through RxPagedListBuilder, with an
 * optional initial key, boundary callback and fetch and notify schedulers.
 */
package paging.rx

import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import io.reactivex.Observable
import io.reactivex.Scheduler

private fun <Key, Value> DataSource.Factory<Key, Value>.createBuilder(
    config: PagedList.Config,
    initialKey: Key?,
    boundaryCallback: PagedList.BoundaryCallback<Value>?,
    fetchScheduler: Scheduler?,
    notifyScheduler: Scheduler?
): RxPagedListBuilder<Key, Value> = RxPagedListBuilder(this, config).apply {
    setInitialLoadKey(initialKey)
    setBoundaryCallback(boundaryCallback)
    // Schedulers are set only when given, so null leaves the builder's own defaults in place,
    // while the key and callback are passed even when null.
    if (fetchScheduler != null) setFetchScheduler(fetchScheduler)
    if (notifyScheduler != null) setNotifyScheduler(notifyScheduler)
}

fun <Key, Value> DataSource.Factory<Key, Value>.buildObservable2(
    config: PagedList.Config,
    initialKey: Key? = null,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
    fetchScheduler: Scheduler? = null,
    notifyScheduler: Scheduler? = null
): Observable<PagedList<Value>> {
    // Each call creates a new builder, so returned Observables share no builder state.
    return createBuilder(config, initialKey, boundaryCallback, fetchScheduler, notifyScheduler).buildObservable()
}
