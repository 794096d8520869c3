/*
 * Rx error callback that debug-logs each Throwable under the Notifications tag.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.log.debug
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        debug("Notifications", t)
    }

}
