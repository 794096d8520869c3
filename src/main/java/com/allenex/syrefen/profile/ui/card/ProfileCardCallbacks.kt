/*
 * These are the navigation actions the card's presenter calls on taps or after revocation.
 */
package com.allenex.syrefen.profile.ui.card

/**
 * Where the profile card leads.
 */
interface ProfileCardCallbacks {
    fun openUrl(url: String)

    fun openEditProfile()

    fun close()

    fun openMenu()
}
