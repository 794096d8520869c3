package com.allenex.syrefen.ui.services

/**
 * The host of the screens' navigation (the activity): back presses from the system or a screen.
 * The activity implements it through NavigationService, which adds the rest of the navigation.
 */
interface NavigationHost {

    /**
     * Offers the back press to the current screen, then goes back in the history.
     */
    fun navigateBack(fromSystem: Boolean)

    /**
     * Handles the back button pressing.
     */
    fun onBackPressed()
}
