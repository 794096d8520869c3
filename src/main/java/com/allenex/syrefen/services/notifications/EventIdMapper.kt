/*
 * Rx mapper that pulls an event entry's nullable id for comparison with notification event ids.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.services.event.EventEntry
import io.reactivex.functions.Function

internal object EventIdMapper : Function<EventEntry, Long?> {

    override fun apply(t: EventEntry) = t.id
}
