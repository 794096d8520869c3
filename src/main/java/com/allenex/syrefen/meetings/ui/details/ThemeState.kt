package com.allenex.syrefen.meetings.ui.details

/**
 * Unthemed is used when there is no theme at all, while Visible also tells whether the theme may
 * be edited.
 */
sealed class ThemeState {
    object Unthemed : ThemeState()

    data class Visible(
            val theme: String,
            val isEditable: Boolean
    ) : ThemeState()
}
