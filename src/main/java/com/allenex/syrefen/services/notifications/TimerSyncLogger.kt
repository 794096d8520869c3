/*
 * Logs a debug line for each periodic sync tick; the tick value is ignored.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.log.Logger2
import io.reactivex.functions.Consumer

internal object TimerSyncLogger : Consumer<Long> {
    override fun accept(tick: Long) {
        Logger2.debug("Notifications", "Sync tags by timer")
    }
}
