package com.allenex.syrefen.api.mobile.entities

/**
 * A networking reply that carries its list under "items"; the list may be missing.
 */
data class Meetings(
    val items: List<Meeting>? = null
)
