package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.api.content.entities.ProfileComponent
import io.reactivex.n

/**
 * Exposes the enabled registration types, one auth service per provider and a click tracker for
 * each provider.
 */
interface SocialAuthModelContract {

    val registrationTypes: n<Set<ProfileComponent.RegistrationType>>

    val facebookService: SocialAuthMethod

    val vkService: SocialAuthMethod

    val linkedInService: SocialAuthMethod

    fun trackFacebookClick()

    fun trackVkontakteClick()

    fun trackLinkedInClick()
}
