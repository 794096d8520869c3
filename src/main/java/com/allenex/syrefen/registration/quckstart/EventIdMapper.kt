/*
 * Maps an Event2 to its id; observePostAuthAction passes it to saveProfile.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.services.event.Event2
import io.reactivex.functions.Function

object EventIdMapper : Function<Event2, Long> {

    override fun apply(it: Event2) = it.id
}
