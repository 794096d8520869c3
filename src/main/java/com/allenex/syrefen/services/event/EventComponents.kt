package com.allenex.syrefen.services.event

import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The first component of the event that matches the predicate; an event without one emits
 * nothing.
 */
fun Observable<Event2>.filterComponents(predicate: (EventComponent<*>) -> Boolean): Observable<EventComponent<*>> =
    switchMap(ComponentListMapper)
        .flatMapMaybe { components ->
            components.firstOrNull(predicate)?.let { Maybe.just(it) } ?: Maybe.empty<EventComponent<*>>()
        }
