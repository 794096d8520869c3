package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.services.event.Event2
import io.reactivex.a0.l_2

/**
 * Maps an event to its id for the post-auth flow.
 */
object EventIdMapper : l_2<Event2, Long> {

    override fun apply(it: Event2) = it.id
}
