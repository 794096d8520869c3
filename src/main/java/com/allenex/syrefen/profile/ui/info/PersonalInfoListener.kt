/*
 * These are the two exits the personal info screen can take.
 */
package com.allenex.syrefen.profile.ui.info

/**
 * Where the personal info screen leads.
 */
interface PersonalInfoListener {
    fun returnToMenu()

    fun openWelcome()
}
