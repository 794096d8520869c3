package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Event
import com.allenex.syrefen.api.mobile.entities.Events
import io.reactivex.functions.Function

internal object EventsExtractor : Function<Events, List<Event>> {

    /**
     * Maps a missing events list to an empty list.
     */
    override fun apply(it: Events): List<Event> = it.events ?: emptyList()
}
