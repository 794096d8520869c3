/*
 * Supplies the registration texts for the current event: each event id becomes a stream of names
 * from contentRepository, each name starts a load of that event's strings, and only their
 * registrationInfo part is emitted.
 */
package com.allenex.syrefen.registration.root

import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.events.EventStringsStore as EventStringsRepository
import com.allenex.syrefen.registration.base.RegModel
import io.reactivex.Observable
import org.koin.core.inject

class AuthRootModel : RegModel(), RootModel {
    private val eventStrings: EventStringsRepository by inject()

    /**
     * flatMap keeps earlier events' name streams alive, so their loads can still emit after the
     * event changes.
     */
    override fun state(): Observable<EventStrings.RegistrationInfo> =
        events.event()
            .map { it.id }
            .flatMap { eventId ->
                contentRepository.observeName(eventId)
                    .flatMapSingle { eventStrings.load(eventId, it) }
            }
            .map { it.registrationInfo }
}
