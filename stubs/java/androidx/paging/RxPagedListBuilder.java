/*
 * Stand-in for androidx.paging:paging-rxjava2 (RxPagedListBuilder), used because that artifact is
 * not served here: builds PagedLists from a DataSource.Factory and builds a new one each time the
 * current DataSource is invalidated.
 */
package androidx.paging;

import androidx.arch.core.executor.ArchTaskExecutor;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.Executor;

/**
 * Turns a DataSource.Factory into a stream of PagedLists, each built from a fresh DataSource and
 * starting at the previous list's last key. When the current DataSource is invalidated, its
 * callback schedules the next list on the fetch scheduler, and the build is retried while the new
 * list comes out detached. Disposing the stream removes the callback from the current DataSource.
 */
public final class RxPagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Key initialLoadKey;
    private PagedList.BoundaryCallback<Value> boundaryCallback;
    private Scheduler fetchScheduler;
    private Scheduler notifyScheduler;

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    public RxPagedListBuilder<Key, Value> setInitialLoadKey(Key key) {
        initialLoadKey = key;
        return this;
    }

    public RxPagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> callback) {
        boundaryCallback = callback;
        return this;
    }

    public RxPagedListBuilder<Key, Value> setFetchScheduler(Scheduler scheduler) {
        fetchScheduler = scheduler;
        return this;
    }

    public RxPagedListBuilder<Key, Value> setNotifyScheduler(Scheduler scheduler) {
        notifyScheduler = scheduler;
        return this;
    }

    public Observable<PagedList<Value>> buildObservable() {
        final Scheduler notify = notifyScheduler != null ? notifyScheduler : AndroidSchedulers.mainThread();
        final Scheduler fetch = fetchScheduler != null ? fetchScheduler
                : Schedulers.from(ArchTaskExecutor.getIOThreadExecutor());
        final Executor notifyExecutor = command -> notify.scheduleDirect(command);
        final Executor fetchExecutor = command -> fetch.scheduleDirect(command);

        return Observable.<PagedList<Value>>create(emitter -> {
            final Object[] current = new Object[2]; // DataSource, PagedList
            final DataSource.InvalidatedCallback[] callback = new DataSource.InvalidatedCallback[1];
            callback[0] = () -> {
                if (!emitter.isDisposed()) fetch.scheduleDirect(() -> {
                    if (!emitter.isDisposed()) emitter.onNext(create(current, callback[0], notifyExecutor, fetchExecutor));
                });
            };
            emitter.setCancellable(() -> {
                if (current[0] != null) ((DataSource<?, ?>) current[0]).removeInvalidatedCallback(callback[0]);
            });
            emitter.onNext(create(current, callback[0], notifyExecutor, fetchExecutor));
        }).subscribeOn(fetch).observeOn(notify);
    }

    public Flowable<PagedList<Value>> buildFlowable(BackpressureStrategy strategy) {
        return buildObservable().toFlowable(strategy);
    }

    @SuppressWarnings("unchecked")
    private PagedList<Value> create(Object[] current, DataSource.InvalidatedCallback callback,
                                    Executor notifyExecutor, Executor fetchExecutor) {
        Key key = initialLoadKey;
        if (current[1] != null) key = (Key) ((PagedList<Value>) current[1]).getLastKey();
        PagedList<Value> list;
        do {
            if (current[0] != null) ((DataSource<Key, Value>) current[0]).removeInvalidatedCallback(callback);
            DataSource<Key, Value> dataSource = dataSourceFactory.create();
            dataSource.addInvalidatedCallback(callback);
            current[0] = dataSource;
            list = new PagedList.Builder<>(dataSource, config)
                    .setNotifyExecutor(notifyExecutor)
                    .setFetchExecutor(fetchExecutor)
                    .setBoundaryCallback(boundaryCallback)
                    .setInitialKey(key)
                    .build();
        } while (list.isDetached());
        current[1] = list;
        return list;
    }
}
