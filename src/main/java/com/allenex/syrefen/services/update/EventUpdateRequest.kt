/*
 * Identifies an update by event id and app locale. Equal pairs share one update in the manager's
 * map.
 */
package com.allenex.syrefen.services.update

data class EventUpdateRequest(
        val eventId: Long,
        val appLocale: String
)
