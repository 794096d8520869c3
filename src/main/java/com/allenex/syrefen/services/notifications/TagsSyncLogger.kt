/*
 * Logs a debug line when a tag store emission starts a hub sync, ignoring the tags.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.log.Logger2
import io.reactivex.functions.Consumer

internal object TagsSyncLogger : Consumer<Collection<NotificationTag>> {
    override fun accept(tags: Collection<NotificationTag>) {
        Logger2.debug("Notifications", "Sync tags by tags update")
    }
}
