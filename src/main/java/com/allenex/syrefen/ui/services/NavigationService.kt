package com.allenex.syrefen.ui.services

/**
 * The navigation service.
 */
interface NavigationService {

    /**
     * Disables/enables the back pressing.
     */
    fun setBackEnabled(enabled: Boolean)

    /**
     * Handles the back button pressing.
     */
    fun onBackPressed()

    /**
     * Empty companion so extension members can be attached to the interface type.
     */
    companion object
}
