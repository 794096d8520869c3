/*
 * Stand-in for com.squareup.sqldelight:rxjava2-extensions, used because that artifact is not served
 * here: a query as an Observable that re-emits when its tables change, and its mapping operators.
 */
@file:JvmName("RxQuery")

package com.squareup.sqldelight.runtime.rx

import com.squareup.sqldelight.Query
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Optional

@JvmOverloads
fun <T : Any> Query<T>.asObservable(scheduler: Scheduler = Schedulers.io()): Observable<Query<T>> =
    Observable.create<Query<T>> { emitter ->
        val listener = object : Query.Listener {
            override fun queryResultsChanged() {
                emitter.onNext(this@asObservable)
            }
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
        emitter.onNext(this)
    }.observeOn(scheduler)

fun <T : Any> Observable<Query<T>>.mapToOne(): Observable<T> = map { it.executeAsOne() }

fun <T : Any> Observable<Query<T>>.mapToOneOrDefault(defaultValue: T): Observable<T> =
    map { it.executeAsOneOrNull() ?: defaultValue }

fun <T : Any> Observable<Query<T>>.mapToOptional(): Observable<Optional<T>> =
    map { Optional.ofNullable(it.executeAsOneOrNull()) }

fun <T : Any> Observable<Query<T>>.mapToOneNonNull(): Observable<T> =
    flatMap { query -> query.executeAsOneOrNull()?.let { Observable.just(it) } ?: Observable.empty() }

fun <T : Any> Observable<Query<T>>.mapToList(): Observable<List<T>> = map { it.executeAsList() }
