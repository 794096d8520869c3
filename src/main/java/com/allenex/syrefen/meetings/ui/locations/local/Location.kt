package com.allenex.syrefen.meetings.ui.locations.local

/**
 * The representation of the location.
 */
internal data class Location(val name: String)
