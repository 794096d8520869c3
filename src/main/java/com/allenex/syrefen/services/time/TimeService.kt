package com.allenex.syrefen.services.time

import io.reactivex.Observable

/**
 * The server-time check as its users see it: started once, it tells whether the device clock
 * agrees with the server's, so that time-based work (alarms) can trust it.
 */
interface TimeService : com.allenex.syrefen.services.lifecycle.TimeService {

    /**
     * Emits whether the device clock is valid, the latest value first.
     */
    fun observeValid(): Observable<Boolean> = timeSyncState()
}
