/*
 * Handles login and logout for a per-event user profile, and keeps a local lockout after repeated
 * failed logins. Most login paths get an AuthResponse from UserApi and pass it to completeLogin.
 * completeLogin stores the credentials, loads and saves the profile, and publishes a LOGIN action.
 * If any step fails, it wipes the event's stored data and then passes the error on. Login and
 * logout also write the current id and token into ApiConfig through signedIn. Lockout state is
 * three longs per screen name in PreferenceStore, written by saveCredentials and read by
 * isRegistered and getUserId.
 */
package com.allenex.syrefen.auth.service

import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.exception.UnauthorizedException
import com.allenex.syrefen.api.exception.isForbidden
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.AuthResponse
import com.allenex.syrefen.api.mobile.entities.RegistrationStatus
import com.allenex.syrefen.api.network.ApiConfig
import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.auth.R
import com.allenex.syrefen.auth.data.AuthHistoryRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository.Credentials
import com.allenex.syrefen.auth.data.RegistrationStatus2
import com.allenex.syrefen.auth.service.AuthError.CodeError
import com.allenex.syrefen.auth.service.AuthError.MessageError
import com.allenex.syrefen.auth.service.AuthError.Type
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.profile.data.toDbEntity
import com.allenex.syrefen.services.app.PreferenceStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

internal class AuthServiceImpl(

    private val clientId: String,
    private val preferences: PreferenceStore,
    private val profileStorage: ProfileRepository,
    private val userApi: UserApi,
    private val tokens: AuthTokensRepository,
    private val sessionStore: AuthHistoryRepository,
    private val eventSessions: RegistrationStatus2,
    private val eventBus: EventStringsStore,
    private val eventNotifier: ContentRepository,
    private val clock: LoginRestrictions,
    private val apiSettings: ApiConfig

) : AuthService {

    companion object {

        private const val TAG = "AuthService"

        /**
         * Each key is a fixed prefix plus the argument, so every screen name gets its own counter,
         * first-failure time and last-failure time.
         */
        private fun getLoginAttemptCountKey(email: String) = "login_attempt_count:$email"

        private fun getFirstLoginTimeKey(email: String) = "first_login_time:$email"

        private fun getLastLoginTimeKey(email: String) = "last_login_time:$email"
    }

    /**
     * A PublishRelay does not replay, so observers see only actions published after they
     * subscribe. It never terminates, so a failed login cannot end the actions() stream.
     */
    private val authActions = PublishRelay.create<AuthAction>()

    /**
     * Skips handleAuthError, so refreshToken errors reach the caller as they are, after
     * completeLogin's cleanup.
     */
    override fun getProfileByToken(eventId: Long, pin: String): Single<ProfileEntity> {

        return userApi
            .refreshToken(eventId, pin)
            .doOnSubscribe { Logger2.debug(TAG, "#login(eventId: %s)", eventId) }
            .let { completeLogin(it, eventId) }
    }

    /**
     * Uses stored search credentials instead of an AuthResponse; if none are stored, flatMapSingle
     * fails with NoSuchElementException. Stored data is wiped only on an unauthorized error.
     */
    override fun getProfile(eventId: Long): Single<ProfileEntity> {

        return tokens
            .getSearchCredentials(eventId)
            .doOnSubscribe { Logger2.debug(TAG, "#searchLogin(eventId: %s)", eventId) }
            .flatMapSingle { credentials ->

                val login = credentials.token

                userApi
                    .getCurrentProfile(login)
                    .map { it.toDbEntity(eventId) }
                    .flatMap {

                        // The profile is saved first, and the search credentials are then replaced
                        // by regular ones keyed by the profile id. ApiConfig changes only after
                        // every write completes.
                        profileStorage
                            .saveProfile(it)
                            .andThen(userApi.sendPin(it.id, login, clientId))
                            .andThen(tokens.clearSearchCredentials(eventId))
                            .andThen(tokens.saveCredentials(eventId, Credentials(it.id, login)))
                            .andThen(sessionStore.addAccess(eventId, it.id))
                            .doOnComplete { signedIn(it.id, login) }
                            .toSingleDefault(it)
                    }
            }
            .doOnSuccess { eventSessions.setRegistrationSkipped(eventId) }
            .doOnSuccess { authActions.accept(AuthAction(eventId, it.id, AuthAction.Type.LOGIN)) }
            .onErrorResumeNext {

                if (it.isUnauthorized()) {

                    profileStorage
                        .delete(eventId)
                        .andThen(tokens.clearSearchCredentials(eventId))
                        .andThen(tokens.clearCredentials(eventId))
                        .andThen(sessionStore.deleteEvent(eventId))
                        .subscribeOn(Schedulers.io())
                        .andThen(Single.error<ProfileEntity>(it))

                } else {

                    Single.error(it)
                }
            }
    }

    /**
     * A status that handleAuthError rejects, such as moderation, never reaches credential storage.
     * It does still trigger completeLogin's cleanup.
     */
    override fun registerProfile(eventId: Long, type: String, token: String, userId: String, company: String?): Single<ProfileEntity> {

        return userApi
            .signIn(eventId, type, token, userId, company)
            .doOnSubscribe { Logger2.debug(TAG, "#socialLogin(eventId: %s, type: %s)", eventId, type) }
            .let { handleAuthError(it, eventId) }
            .let { completeLogin(it, eventId) }
    }

    /**
     * Credentials are looked up by the profile's own eventId, while authentication uses the
     * eventId argument. A missing entry fails with NoSuchElementException, which handleAuthError
     * turns into an AuthException.
     */
    override fun saveProfile(eventId: Long, profile: ProfileEntity): Single<ProfileEntity> {

        return tokens
            .getProfileCredentials(profile.eventId, profile.id)
            .flatMapSingle { credentials -> userApi.authenticateByCode(eventId, profile.id, credentials.token) }
            .doOnSubscribe {
                Logger2.debug(
                    TAG,
                    "#quickLogin(eventId: %s, profileId: %s)",
                    eventId,
                    profile.id
                )
            }
            .let {
                handleAuthError(it, eventId)
            }
            .let { completeLogin(it, eventId) }
    }

    /**
     * Clears the credentials, profile and history for the event, then resets ApiConfig and
     * publishes a LOGOUT action. With no stored profile and hasPush false, it fails with
     * UnauthorizedException and clears nothing.
     */
    override fun setNotifications(eventId: Long, hasPush: Boolean): Completable {

        return profileStorage
            .findByEvent(eventId)
            .doOnSubscribe { Logger2.debug(TAG, "#logout(eventId: %s, silent: %s)", eventId, hasPush) }
            .map<Pair<Long, ProfileEntity?>> { Pair(-1, it) }
            .toSingle(Pair(-1, null))
            .flatMap {

                val (_, profile) = it

                // With hasPush true, the cleanup runs even without a profile, and LOGOUT then
                // carries a null profile id.
                if (profile != null || hasPush) {

                    tokens
                        .clearCredentials(eventId)
                        .andThen(profileStorage.delete(eventId))
                        .andThen(sessionStore.deleteEvent(eventId))
                        .andThen(Single.just(AuthAction(eventId, profile?.id, AuthAction.Type.LOGOUT)))

                } else {

                    Single.error<AuthAction>(
                        UnauthorizedException("User profile was not found in event %d".format(Locale.US, eventId))
                    )
                }
            }
            .doOnSuccess { signedIn(null, null) }
            .doOnSuccess(authActions)
            .ignoreElement()
    }

    // The API sends the user id and token of the session with each request (HttpHeaders).
    private fun signedIn(profileId: Long?, token: String?) {
        apiSettings.userId = profileId
        apiSettings.pushToken = token
    }

    override fun actions(): Observable<AuthAction> {
        return authActions
    }

    /**
     * Success zeroes the counter and first-failure time but keeps the last-failure time. Example:
     * failures at 1000, 2000 and 5000 ms leave count 3, first time 1000 and last time 5000.
     */
    override fun saveCredentials(accessGranted: Boolean, screenName: String, pin: String) {

        if (accessGranted) {

            preferences.putLong(getLoginAttemptCountKey(screenName), 0)
            setFirstLoginTime(screenName, 0)

        } else {

            val loginAttemptCount = getLoginAttemptCount(screenName)
            val currentTime = System.currentTimeMillis()

            if (loginAttemptCount == 0L) {
                setFirstLoginTime(screenName, currentTime)
            }

            setLoginAttemptCount(screenName, loginAttemptCount + 1)
            setLastLoginTimeFor(screenName, currentTime)
        }
    }

    /**
     * Below the LoginRestrictions limit the answer is true. At or above it, the block ends when
     * getUserId reaches zero or when loginFailingDuration has passed since the first failure,
     * whichever comes first; either way the run is reset.
     */
    override fun isRegistered(screenName: String): Boolean {

        val loginAttemptCount = getLoginAttemptCount(screenName)

        if (loginAttemptCount == 0L || loginAttemptCount < clock.loginAttemptCount) {
            return true
        }

        // Example: with loginBlockDuration 60000 and the last failure at 100000, a check at 130000
        // leaves 30000 ms, so the first-failure window below decides.
        val lastTime = getUserId(screenName)
        if (lastTime <= 0) {

            setLoginAttemptCount(screenName, 0)
            setFirstLoginTime(screenName, 0)

            return true

        } else {

            // Both reset branches keep the last-failure time, which only the next failure
            // overwrites.
            if (System.currentTimeMillis() >= getFirstLoginTime(screenName) + clock.loginFailingDuration) {

                setLoginAttemptCount(screenName, 0)
                setFirstLoginTime(screenName, 0)

                return true

            } else {

                return false
            }
        }
    }

    /**
     * Gives the block time left in milliseconds, which is negative once the block has passed. With
     * no recorded failure, the stored 0 makes it loginBlockDuration minus now, far below zero.
     */
    override fun getUserId(screenName: String): Long {
        return (getLastLoginTime(screenName) + clock.loginBlockDuration) - System.currentTimeMillis()
    }

    /**
     * requireNotNull throws IllegalArgumentException for a missing id or token. That exception
     * gets the same cleanup as a network error.
     */
    private fun completeLogin(response: Single<AuthResponse>, eventId: Long): Single<ProfileEntity> {

        return response
            .map {

                val profileId = requireNotNull(it.id) { "profileId should not be null" }
                val token = requireNotNull(it.token) { "token should not be null" }

                Credentials(profileId, token)
            }
            .flatMap {

                // The pin is registered with the server before the credentials are saved locally.
                // ApiConfig is updated before the profile is fetched.
                userApi
                    .sendPin(it.profileId, it.token, clientId)
                    .andThen(tokens.saveCredentials(eventId, it))
                    .doOnComplete { signedIn(it.profileId, it.token) }
                    .toSingleDefault(it)
            }
            .flatMap { userApi.getProfile(it.profileId, it.token) }
            .map { it.toDbEntity(eventId) }
            .flatMap {

                profileStorage
                    .saveProfile(it)
                    .andThen(sessionStore.addAccess(eventId, it.id))
                    .toSingleDefault(it)
            }
            .doOnSuccess { eventSessions.setRegistrationSkipped(eventId) }
            .onErrorResumeNext { error ->

                profileStorage
                    .delete(eventId)
                    .andThen(tokens.clearCredentials(eventId))
                    .andThen(sessionStore.deleteEvent(eventId))
                    .subscribeOn(Schedulers.io())
                    .andThen(Single.error<ProfileEntity>(error))
            }
            .doOnSuccess { authActions.accept(AuthAction(eventId, it.id, AuthAction.Type.LOGIN)) }
    }

    /**
     * Turns every upstream error into an AuthException. Errors other than forbidden get the
     * generic error_api code.
     */
    private fun handleAuthError(single: Single<AuthResponse>, eventId: Long): Single<AuthResponse> {

        return single.onErrorResumeNext {

            if (it.isForbidden()) {

                // Prefer the event's own "profile not found" text, fall back to the generic resource
                eventNotifier
                    .observeName(eventId)
                    .firstOrError()
                    .flatMap { eventBus.load(eventId, it) }
                    .flatMapMaybe { strings -> Maybe.fromCallable { strings.errors?.profileNotFound } }
                    .map { AuthException(MessageError(Type.UNKNOWN, it)) }
                    .toSingle(
                        AuthException(
                            CodeError(
                                Type.UNKNOWN, R.string.auth_user_not_found
                            )
                        )
                    )
                    .onErrorReturnItem(
                        AuthException(
                            CodeError(
                                Type.UNKNOWN, R.string.auth_user_not_found
                            )
                        )
                    )
                    .flatMap { Single.error<AuthResponse>(it) }

            } else {
                Single.error(
                    AuthException(
                        CodeError(
                            Type.UNKNOWN,
                            R.string.error_api
                        )
                    )
                )
            }
        }
            .flatMap { response ->

                when (response.status) {
                    // This check runs only on successful responses. Moderation and declined
                    // statuses get their own types, while UNKNOWN and null share error_api.
                    RegistrationStatus.REGISTERED -> Single.just(response)
                    RegistrationStatus.PREMODERATION -> Single.error<AuthResponse>(
                        AuthException(CodeError(Type.MODERATION, R.string.quickstart_error_moderation))
                    )
                    RegistrationStatus.DECLINED -> Single.error<AuthResponse>(
                        AuthException(CodeError(Type.DECLINED, R.string.quickstart_error_declined))
                    )
                    RegistrationStatus.UNKNOWN -> Single.error<AuthResponse>(
                        AuthException(CodeError(Type.UNKNOWN, R.string.error_api))
                    )
                    null -> Single.error<AuthResponse>(
                        AuthException(CodeError(Type.UNKNOWN, R.string.error_api))
                    )
                }
            }
    }

    /**
     * An absent key reads as 0, meaning no failures or failure time recorded.
     */
    private fun getLoginAttemptCount(screenName: String): Long {
        return preferences.getLong(getLoginAttemptCountKey(screenName), 0)
    }

    private fun getFirstLoginTime(screenName: String): Long {
        return preferences.getLong(getFirstLoginTimeKey(screenName), 0)
    }

    private fun getLastLoginTime(screenName: String): Long {
        return preferences.getLong(getLastLoginTimeKey(screenName), 0)
    }

    private fun setLoginAttemptCount(screenName: String, count: Long) {
        preferences.putLong(getLoginAttemptCountKey(screenName), count)
    }

    private fun setLastLoginTimeFor(screenName: String, time: Long) {
        preferences.putLong(getLastLoginTimeKey(screenName), time)
    }

    private fun setFirstLoginTime(screenName: String, time: Long) {
        preferences.putLong(getFirstLoginTimeKey(screenName), time)
    }
}
