/*
 * This object is a namespace for the Mode enum, which tells the screen how it was reached.
 */
package com.allenex.syrefen.profile.ui.info

/**
 * The attendee's personal info screen.
 */
object PersonalInfo {

    enum class Mode {
        /** Shown right after sign-in: no toolbar, a button to go on. */
        ONBOARDING,
        /** Opened from the event menu. */
        MENU
    }
}
