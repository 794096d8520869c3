package com.allenex.syrefen.events.data

/**
 * The event current locale.
 *
 * @property eventId An event id.
 * @property locale A current locale of the event.
 */
data class CurrentLocale(val eventId: Long, val locale: String)
