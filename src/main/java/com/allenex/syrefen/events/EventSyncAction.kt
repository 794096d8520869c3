/*
 * Runs a synchronization for one event, completing or failing as a Completable.
 */
package com.allenex.syrefen.events

import io.reactivex.Completable

interface EventSyncAction {
    fun sync(eventId: Long): Completable
}
