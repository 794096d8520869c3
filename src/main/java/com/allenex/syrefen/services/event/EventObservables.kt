/*
 * Turns a stream of events into their registration components, following only the latest event's
 * component list. A list without a registration emits nothing, and only the first registration in
 * a list is taken.
 */
package com.allenex.syrefen.services.event

import io.reactivex.Maybe
import io.reactivex.Observable

object EventObservables {

    /**
     * The registration component of each event; an event without one emits nothing.
     */
    @JvmStatic
    fun registrations(events: Observable<Event2>): Observable<EventRegistration> =
        events.switchMap(ComponentListMapper)
            .flatMapMaybe { components ->
                components.filterIsInstance<EventRegistration>().firstOrNull()
                    ?.let { Maybe.just(it) } ?: Maybe.empty<EventRegistration>()
            }
}
