package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.QuickstartInfo
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.base.RegModel
import io.reactivex.Single
import org.koin.core.inject

/**
 * Model for a single profile, fixed by profileId; dependencies are injected lazily through Koin.
 */
class QuickstartModel(
    private val profileId: Long
) : RegModel(), QuickstartProvider {

    private val profiles: ProfilesRepository by inject()

    private val authService: AuthService by inject()

    private val userApi: UserApi by inject()

    private val tokens: AuthTokensRepository by inject()

    /**
     * Loads the profile for the current event and saves it through the auth service; the result is
     * handed to toPostAuthAction.
     */
    override fun observePostAuthAction(): Single<PostAuthAction> =
        (
            events.event()
                .map(EventIdMapper)
                .firstElement()
                .toSingle()
                .flatMap { eventId ->
                    profile()
                        .toSingle()
                        .flatMap { profile -> authService.saveProfile(eventId, profile) }
                }
        ).toPostAuthAction()

    /**
     * Emits quickstart info for the current event, fetched with the stored token of this model's
     * profile.
     */
    override fun observeQuickstartInfo(): Single<QuickstartInfo> =
        events.event()
            .map(EventIdKeyMapper)
            .firstElement()
            .flatMapSingle { eventId ->
                profile().flatMap { profile -> tokens.getCredentials(profile.eventId) }
                    .toSingle()
                    .map(TokenExtractor)
                    .flatMap { token -> userApi.getQuickstartInfo(eventId, profileId, token) }
            }

    /** This model's profile, found by its own id (the repository's findByEvent takes an event id). */
    private fun profile() = profiles.getAll().flattenAsObservable { it }.filter { it.id == profileId }.firstElement()

    /** Tries the sign-in again: false while it still fails (the attendee still in moderation). */
    override fun observeModerated(): Single<Boolean> =
        observePostAuthAction().map { true }
            .onErrorReturnItem(false)
}
