/*
 * An Rx Function form of observeComponents, so that event streams can switchMap directly to each
 * event's visible components.
 */
package com.allenex.syrefen.services.event

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps an event to the stream of its components (those visible to its profile).
 */
object ComponentListMapper : Function<Event2, Observable<List<EventComponent<*>>>> {

    override fun apply(event: Event2): Observable<List<EventComponent<*>>> = event.observeComponents()
}
