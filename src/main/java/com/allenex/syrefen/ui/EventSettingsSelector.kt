/*
 * Maps each Event2 to its settings observable, so it can be passed to RxJava's switchMap to follow
 * the settings of the current event.
 */
package com.allenex.syrefen.ui

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.event.Event2
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object EventSettingsSelector : Function<Event2, ObservableSource<out EventSettings>> {

    override fun apply(t: Event2): ObservableSource<out EventSettings> =
            t.settings()
}
