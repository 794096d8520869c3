/*
 * Declares what the social sign-in side needs from its model: a stream of allowed registration
 * types, one auth method per provider, and hooks to track each button tap.
 */
package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.api.content.entities.ProfileComponent
import io.reactivex.Observable

interface SocialAuthModelContract {

    val registrationTypes: Observable<Set<ProfileComponent.RegistrationType>>

    val facebookService: SocialAuthMethod

    val vkService: SocialAuthMethod

    val linkedInService: SocialAuthMethod

    fun trackFacebookClick()

    fun trackVkontakteClick()

    fun trackLinkedInClick()
}
