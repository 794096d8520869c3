/*
 * Resolves the current event's settings through services injected from Koin, each looked up lazily
 * on first use.
 */
package com.allenex.syrefen.registration.base

import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.auth.data.RegistrationStatus2
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.services.event.EventsManager
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Base of the registration models: the current event, its content and settings, and analytics.
 */
abstract class RegModel : BaseRootContract, KoinComponent {

    protected val events: EventsManager by inject()

    protected val contentRepository: ContentRepository by inject()

    protected val eventSettingsStore: EventSettingsStore by inject()

    private val registrationStatus: RegistrationStatus2 by inject()

    /**
     * Analytics is fetched from Koin the first time the tracker is used.
     */
    override val analytics: RegistrationTracker by lazy { RegistrationTracker(getKoin().get()) }

    /**
     * Takes only the first event and the first locale name. The Maybe is empty when there is no
     * event or when settings.components.profile() returns null, since Maybe.fromCallable completes
     * empty on null.
     */
    override fun profileComponent(): Maybe<ProfileComponent> =
        events.event()
            .map { it.id }
            .firstElement()
            .flatMap { eventId ->
                contentRepository.observeName(eventId)
                    .firstElement()
                    .flatMap { locale -> eventSettingsStore.load(eventId, locale).toMaybe() }
            }
            .flatMap { settings -> Maybe.fromCallable<ProfileComponent> { settings.components.profile() } }

    /**
     * If no event is emitted, nothing is stored and the Completable just completes.
     */
    override fun skipRegistration(): Completable =
        events.event()
            .map { it.id }
            .firstElement()
            .flatMapCompletable { eventId -> Completable.fromAction { registrationStatus.setRegistrationSkipped(eventId) } }

    /**
     * After a sign-in: the welcome screen where the event lets attendees edit their profile, the
     * personal info otherwise.
     */
    protected fun Single<ProfileEntity>.toPostAuthAction(): Single<PostAuthAction> =
        flatMap {
            // The profile value is ignored. An error from it or from the settings lookup fails the
            // result rather than picking SHOW_INFO.
            profileComponent()
                .map { PostAuthAction.SHOW_WELCOME }
                .toSingle(PostAuthAction.SHOW_INFO)
        }
}
