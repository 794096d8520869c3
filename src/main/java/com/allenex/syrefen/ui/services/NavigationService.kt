package com.allenex.syrefen.ui.services

/**
 * The navigation service.
 */
interface NavigationService : NavigationHost {

    /**
     * Disables/enables the back pressing.
     */
    fun setBackEnabled(enabled: Boolean)

    /**
     * Handles the back button pressing.
     */
    override fun onBackPressed()

    /**
     * Replaces the history with the menu: holding the current screen when [keepScreen], else the
     * plain menu.
     */
    fun replaceWithMenu(keepScreen: Boolean)

    /**
     * Empty companion so extension members can be attached to the interface type.
     */
    companion object
}
