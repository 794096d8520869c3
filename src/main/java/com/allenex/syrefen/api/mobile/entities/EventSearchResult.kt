package com.allenex.syrefen.api.mobile.entities

/**
 * Reply of api/mobile/multievent/v2/search: the matching events; the list may be missing.
 */
data class EventSearchResult(
    val results: List<EventSearchItem>? = null
)
