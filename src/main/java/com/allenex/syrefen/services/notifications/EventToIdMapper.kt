/*
 * Reduces each emitted event to its numeric id for the id filter.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.services.event.Event2
import io.reactivex.functions.Function

internal object EventToIdMapper : Function<Event2, Long> {
    override fun apply(it: Event2): Long = it.id
}
