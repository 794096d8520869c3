package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.ui.services.ActivityHost

/**
 * View that shows the social sign-in buttons; it also receives activity results, which must be
 * passed on to the sign-in SDKs.
 */
interface SocialView : ActivityHost.ActivityResultListener {
    /**
     * Determines whether this view is enabled.
     */
    fun setEnabled(enabled: Boolean)

    /**
     * Controls visibility state of the Facebook sign-in button.
     */
    fun setFacebookButtonVisible(visible: Boolean)

    /**
     * Controls visibility state of the Vkontakte sign-in button.
     */
    fun setVkontakteButtonVisible(visible: Boolean)

    /**
     * Controls visibility state of the LinkedIn sign-in button.
     */
    fun setLinkedInButtonVisible(visible: Boolean)

    /**
     * Controls visibility state of this view.
     */
    fun setViewVisible(visible: Boolean)
}
