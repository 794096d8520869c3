/*
 * Exposes sign-in and profile lookup to React Native JavaScript through promise-returning methods.
 * auth checks that the requested event is the current one, parks the promise in a single pending
 * slot and starts the sign-in flow. That promise is settled later, when onViewAppeared checks
 * whether a profile now exists for that event. getProfile reads the current profile plus any
 * stored token and resolves a map. All subscriptions share one CompositeDisposable, which is
 * cleared when the bridge instance is destroyed.
 */
package com.allenex.syrefen.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.meetings.data.getCurrentProfile
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class ReactModuleAuthenticator(
        context: ReactApplicationContext,
        private val authNavigator: SignInFlow
) : ReactContextBaseJavaModule(context), ViewLifecycle, KoinComponent {

    companion object {
        /**
         * Error code used by every rejection in auth: on an event mismatch, on a failing event
         * stream, or when the stream ends without an event.
         */
        private const val ERROR_ILLEGAL_STATE = "ev_auth_illegal_state"
    }

    private class PendingRequest(val eventId: Int, val promise: Promise)

    /**
     * Only one auth call is held at a time; a later matching auth replaces it.
     */
    private var request: PendingRequest? = null

    private val events: Events.Manager by inject()
    private val profiles: ProfilesRepository by inject()
    private val tokens: AuthTokensRepository by inject()

    private val disposable = CompositeDisposable()

    /**
     * JavaScript finds this module among the native modules under this name.
     */
    override fun getName() = "Authenticator"

    @Suppress("UNUSED")
    @ReactMethod
    fun auth(eventId: Int, promise: Promise) {
        // Only the first emitted event is checked, so auth(5, p) goes ahead only when that event's
        // id is 5L. The result is handled on the main thread, where the pending request is stored.
        disposable.add(events.event()
                .map { it.id }
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        // The event id is a Long, so the Int argument is widened before the
                        // comparison.
                        eventId.toLong() -> {
                            request = PendingRequest(eventId, promise)
                            // The promise is not settled here; onViewAppeared settles it when the
                            // view next appears.
                            disposable.add(authNavigator.signIn().subscribe())
                        }
                        else -> promise.reject(ERROR_ILLEGAL_STATE, "Current event is not $eventId")
                    }
                }, { promise.reject(ERROR_ILLEGAL_STATE, it) }, { promise.reject(ERROR_ILLEGAL_STATE, "No current event, or registration is turned off in the current event") }))
    }

    @Suppress("UNUSED")
    @ReactMethod
    fun getProfile(eventId: Int, promise: Promise) {
        // A profile with no stored credentials gets an empty token through toSingle(""), so the
        // chain still emits. A missing profile completes empty and resolves null.
        disposable.add(profiles.getCurrentProfile(eventId.toLong())
                .flatMap { profile -> tokens.getProfileCredentials(profile.eventId, profile.id).map { it.token }.toSingle("").map { profile to it }.toMaybe() }
                .map { (profile, token) ->
                    WritableNativeMap().apply {
                        // Long ids are narrowed with toInt so they fit putInt.
                        putInt("id", profile.id.toInt())
                        putInt("externalId", profile.externalId.toInt())
                        putString("firstName", profile.firstName)
                        putString("lastName", profile.lastName)
                        putString("imageUrl", profile.imageUrl)
                        putString("phone", profile.phone)
                        putBoolean("showPhone", profile.showPhone)
                        putString("email", profile.email)
                        putBoolean("showEmail", profile.showEmail)
                        putString("city", profile.city)
                        putString("company", profile.company)
                        putString("position", profile.position)
                        putString("interests", profile.interests)
                        putString("skills", profile.skills)
                        putString("description", profile.description)
                        putString("vk", profile.vk)
                        putString("facebook", profile.facebook)
                        putString("linkedIn", profile.linkedIn)
                        putString("personalInfo", profile.personalInfo)
                        putString("twitter", profile.twitter)
                        putString("instagram", profile.instagram)
                        // The token key is left out entirely, not sent as an empty string, when no
                        // credential was found.
                        if (token.isNotEmpty()) putString("token", token)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ promise.resolve(it) }, { promise.reject(it) }, { promise.resolve(null) }))
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()

        // clear disposes every subscription still held, including sign-in flows and lookups, so
        // none of their callbacks run after teardown.
        disposable.clear()
    }

    override fun onViewAppeared() {
        // A pending auth request resolves to true once a profile for its event exists
        request?.let { pendingRequest ->
            disposable.add(profiles.getCurrentProfile(pendingRequest.eventId.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { request = null }
                    .subscribe({
                        pendingRequest.promise.resolve(true)
                    }, {
                        // A lookup error resolves false instead of rejecting, so JavaScript gets
                        // the same result as when no profile is found.
                        pendingRequest.promise.resolve(false)
                    }, { pendingRequest.promise.resolve(false) }))
        }
    }
}
