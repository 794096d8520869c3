/*
 * Holds an event's content locale alongside the app locale it belongs to.
 */
package com.allenex.syrefen.events.data

data class ContentLocale(val eventId: Long, val contentLocale: String, val appLocale: String)
