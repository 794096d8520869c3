package com.allenex.syrefen.services.event

import com.allenex.syrefen.services.update.EventUpdates
import io.reactivex.Completable

/**
 * Starts the content updates of events: those of the open event and those asked for by screens.
 */
class EventUpdateService(private val updates: EventUpdates) {

    /** Updates the event in the locale of the app. */
    fun update(eventId: Long): Completable = updates.updateEvent(eventId)

    /** Updates the event in the given locale. */
    fun update(eventId: Long, locale: String): Completable = updates.updateEventForLocale(eventId, locale)
}
