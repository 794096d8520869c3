/*
 * Defines the two contexts in which the profile editor is shown.
 */
package com.allenex.syrefen.profile.ui.edit

class EditProfile {
    enum class Mode {
        ONBOARDING,
        MENU
    }
}
