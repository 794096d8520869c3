/*
 * Namespace for the Manager contract; every accessor of Manager defaults to event(), so an
 * implementation only supplies that one stream.
 */
package com.allenex.syrefen.services.event

import io.reactivex.Observable

class Events {

    /**
     * Knows which event is open. Each stream replays the open event to new subscribers and emits
     * again when another event is opened.
     */
    interface Manager {

        fun event(): Observable<Event2>

        fun currentEvent(): Observable<Event2> = event()

        fun observeCurrentEvent(): Observable<Event2> = event()

        fun observeEvents(): Observable<Event2> = event()
    }
}
