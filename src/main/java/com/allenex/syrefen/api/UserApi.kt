/*
 * Declares the user account calls: PIN and code login, password sign-in, token refresh,
 * registration, profile reads and edits, notification settings, logout, avatar removal, profile
 * search, quickstart data and visit logging. Calls that return data give a Single, and calls that
 * only confirm success give a Completable. The token parameters vary: the PIN and code calls take
 * a Long token, profile, quickstart and visit calls take a String token, and several calls take
 * none.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.AuthResponse
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.api.mobile.entities.Profile
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.api.mobile.entities.QuickstartInfo
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationResponse
import io.reactivex.Completable
import io.reactivex.Single

interface UserApi {

    /**
     * Takes a Long token with the user id and code, and returns the auth response.
     */
    fun authenticateByCode(token: Long, userId: Long, code: String): Single<AuthResponse>

    fun sendPin(token: Long, phone: String, culture: String): Completable

    fun getPinStatus(token: Long, phone: String): Single<PinStatus>

    /**
     * culture is nullable here but required by sendPin.
     */
    fun signIn(eventId: Long, login: String, password: String, pushId: String, culture: String?): Single<AuthResponse>

    fun refreshToken(eventId: Long, version: String): Single<AuthResponse>

    /**
     * Sends changed fields as a name-to-value map and returns the resulting Profile.
     */
    fun updateProfile(fields: Map<String, Any>): Single<Profile>

    fun register(data: RegistrationRequest): Single<RegistrationResponse>

    fun getProfile(userId: Long, token: String): Single<Profile>

    fun getCurrentProfile(token: String): Single<Profile>

    /**
     * Exchanges an OAuth token for a user token string.
     */
    fun getUserToken(oAuthToken: String): Single<String>

    fun getNotificationsSettings(): Single<NotificationsSettings>

    fun saveNotificationsSettings(settings: NotificationsSettings): Completable

    fun logout(): Completable

    fun removeAvatar(): Completable

    /**
     * Searches profiles within one event by a free-text query.
     */
    fun searchProfiles(eventId: Long, query: String): Single<List<ProfileSearchItem>>

    fun getQuickstartInfo(eventId: Long, userId: Long, token: String): Single<QuickstartInfo>

    /**
     * Completes with no value; the token is a String, not the Long used by the PIN calls.
     */
    fun logVisit(token: String, eventId: Long, userId: Long): Completable

}
