/*
 * Supplies the welcome flow's data: whether onboarding may be skipped, and the onboarding texts to
 * show.
 */
package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings
import io.reactivex.Observable
import io.reactivex.Single

interface WelcomeDataSource {

    val canSkip: Single<Boolean>

    val onboardingInfo: Observable<EventStrings.OnboardingInfo>
}
