/*
 * Backs the method-selection step by first resolving the current event's id from the events stream
 * and then using it to register a social sign-in, search profiles by query, or load the event's
 * profile-not-found text. A search that finds matches stores them in a behavior relay, which
 * searchResults reads afterwards. Each operation uses the first event that is emitted.
 */
package com.allenex.syrefen.registration.selectmethod

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventStringsStore as EventStringsRepository
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.base.RegModel
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthMethod.AuthToken
import io.reactivex.Maybe
import io.reactivex.Single
import org.koin.core.inject

class AuthSelectMethodModel(private val info: AuthInfo) : RegModel(), AuthSelectMethodPresenter {

    private val eventStrings: EventStringsRepository by inject()

    private val userApi: UserApi by inject()
    private val auth: AuthService by inject()

    private val profilesRelay = BehaviorRelay.create<List<ProfileSearchItem>>()

    /**
     * Returns the list the relay accepted most recently, or an empty list if no search has found
     * matches yet.
     */
    override val searchResults: List<ProfileSearchItem>
        get() = profilesRelay.value ?: emptyList()

    override fun onStart() {
        if (info.mode == AuthUi.Mode.INITIAL) {
            analytics.logRegistrationStart()
        }
    }

    /**
     * Completes empty if no event is emitted, if observeName emits nothing, or if the loaded
     * strings lack profileNotFound, because a null from fromCallable completes the Maybe.
     */
    override val errorMessages: Maybe<String>
        get() = events.event()
            .map { it.id }
            .firstElement()
            .flatMap { eventId ->
                contentRepository.observeName(eventId)
                    .firstElement()
                    .flatMap { locale ->
                        eventStrings.load(eventId, locale).toMaybe().flatMap { Maybe.fromCallable<String> { it.errors?.profileNotFound } }
                    }
            }

    /**
     * Authorization is logged in doOnSuccess, so it is recorded only when the whole chain
     * succeeds.
     */
    override fun signInWithSocial(token: AuthToken): Single<PostAuthAction> = events.event()
        .map { it.id }
        .firstElement()
        .switchIfEmpty(Single.error(Exception("Current event was not found")))
        .flatMap { eventId ->
            auth.registerProfile(
                eventId,
                token.type,
                token.token,
                token.userId,
                token.email
            )
        }
        .toPostAuthAction()
        .doOnSuccess { analytics.logAuthorization(info.source, AuthMethod.SOCIAL_SERVICE) }

    override fun searchProfiles(query: String): Single<AuthSelectMethod.Action> = events.event()
        .map { it.id }
        .switchMap { eventId ->
            contentRepository.observeName(eventId)
                .switchMap { eventSettingsStore.watch(eventId, it) }
                .map { eventId to it.components.profile()?.getSettings() }

        }
        .firstOrError()
        .flatMap { (eventId, settings) ->
            userApi.searchProfiles(eventId, query).map { profiles ->
                when {
                    // For example, no matches with isClosed true gives SHOW_USER_NOT_FOUND_ERROR,
                    // while no matches with isClosed false or no settings gives SHOW_SIGN_UP.
                    profiles.isEmpty() ->
                        if (settings?.isClosed == true) {
                            AuthSelectMethod.Action.SHOW_USER_NOT_FOUND_ERROR
                        } else {
                            AuthSelectMethod.Action.SHOW_SIGN_UP
                        }

                    else -> {
                        // The relay is updated before the action is returned, so searchResults
                        // already holds the new list when the caller sees SHOW_SEARCH_RESULT. An
                        // empty result leaves the previous list in place.
                        profilesRelay.accept(profiles)
                        AuthSelectMethod.Action.SHOW_SEARCH_RESULT
                    }
                }
            }
        }
}
