/*
 * Holds ComponentListMapper in a static field, so Java callers can map an event to its components.
 */
package com.allenex.syrefen.services.event

import io.reactivex.Observable
import io.reactivex.functions.Function

object EventsFunctions {

    /** An event to the stream of its components. */
    @JvmField
    val componentsOf: Function<Event2, Observable<List<EventComponent<*>>>> = ComponentListMapper
}
