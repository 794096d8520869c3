/*
 * Four kinds of action button, each carrying its label; because the class is sealed, the
 * presenter's when covers them all without an else branch.
 */
package com.allenex.syrefen.profile.ui.edit

sealed class ProfileButton(open val text: String) {

    data class NotificationSettings(override val text: String) : ProfileButton(text)
    data class PrivacyPolicy(override val text: String) : ProfileButton(text)
    data class HideProfile(override val text: String) : ProfileButton(text)
    data class Logout(override val text: String) : ProfileButton(text)
}
