/*
 * For each upstream list of Observables, emits lists of their latest items, each cast to the given
 * class.
 */
package rx.transform

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * A transformer that casts items of lists to the specified type.
 */
class CastingTransformer<T>(private val cls: Class<T>): ObservableTransformer<List<Observable<out Any>>, List<T>> {

    override fun apply(upstream: Observable<List<Observable<out Any>>>): ObservableSource<List<T>> {
        // An empty list yields one empty result; a new list replaces the previous combination.
        return upstream.switchMap { observables ->
            if (observables.isEmpty()) return@switchMap Observable.just(emptyList<T>())

            // Emits only after every source has emitted once; a mismatched item makes cast throw,
            // ending the stream.
            Observable.combineLatest(observables) { objects ->
                objects.map {
                    cls.cast(it)
                }
            }
        }
    }

}
