/*
 * Contract for starting clock synchronization and observing the sync state.
 */
package com.allenex.syrefen.services.lifecycle

import io.reactivex.Observable

interface TimeService {

    fun start()

    fun timeSyncState(): Observable<Boolean>
}
