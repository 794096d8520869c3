package com.allenex.syrefen.ui

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.event.Event2
import io.reactivex.a0.l_2
import io.reactivex.q

internal object EventSettingsSelector : l_2<Event2, q<out EventSettings>> {

    /**
     * Maps an event to its settings stream, used to bind the event background image.
     */
    override fun apply(t: Event2): q<out EventSettings> =
            t.settings()
}
