package com.allenex.syrefen.api.mobile.entities

/**
 * Reply of api/mobile/multievent/v2: the app's events; the list may be missing.
 */
data class Events(
    val events: List<Event>? = null
)
