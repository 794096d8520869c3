/*
 * An RxJava Function mapping an Event2 to its id, which observeQuickstartInfo uses.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.services.event.Event2
import io.reactivex.functions.Function

object EventIdKeyMapper : Function<Event2, Long> {

    override fun apply(it: Event2) = it.id
}
