package com.allenex.syrefen.meetings.ui.details

/**
 * Unthemed is used when there is no theme at all, while Themed also tells whether the theme may
 * be edited.
 */
sealed class ThemeState {
    object Unthemed : ThemeState()

    data class Themed(
            val theme: String,
            val editable: Boolean
    ) : ThemeState()
}
