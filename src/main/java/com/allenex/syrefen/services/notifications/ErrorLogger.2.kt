/*
 * Serves as the error handler for tag synchronization, logging each failure under the
 * Notifications category.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.log.Logger2
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("Notifications", "Unable to synchronize tags", e)
    }
}
