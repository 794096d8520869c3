/*
 * Logs a debug line when a new push token starts a sync, without logging the token.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.log.Logger2
import io.reactivex.functions.Consumer

internal object TokenSyncLogger : Consumer<String> {
    override fun accept(token: String) {
        Logger2.debug("Notifications", "Sync tags by token update")
    }
}
