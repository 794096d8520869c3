/*
 * View contract: the welcome animation first, then the onboarding text.
 */
package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings

interface WelcomeView {

    fun showWelcome()

    fun showOnboarding(onboardingInfo: EventStrings.OnboardingInfo)
}
