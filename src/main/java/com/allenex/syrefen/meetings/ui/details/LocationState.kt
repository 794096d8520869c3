/*
 * A location is unspecified, or a string with a highlight flag.
 */
package com.allenex.syrefen.meetings.ui.details

sealed class LocationState {
    object Unspecified : LocationState()

    data class Located(val location: String, val highlighted: Boolean) : LocationState()
}
