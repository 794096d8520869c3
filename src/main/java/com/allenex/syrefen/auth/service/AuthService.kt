/*
 * Contract for event-scoped profile and credential operations. Profile lookups, saves and
 * registration return an Rx Single, and notification toggling returns a Completable. User id
 * lookup, the registration check and credential saving are synchronous.
 */
package com.allenex.syrefen.auth.service

import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.profile.data.ProfileEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface AuthService {

    fun getProfile(profileId: Long): Single<ProfileEntity>

    fun saveProfile(eventId: Long, profile: ProfileEntity): Single<ProfileEntity>

    fun registerProfile(
        eventId: Long,
        firstName: String,
        lastName: String,
        email: String,
        company: String?
    ): Single<ProfileEntity>

    fun getProfileByToken(eventId: Long, userToken: String): Single<ProfileEntity>

    fun setNotifications(eventId: Long, enabled: Boolean): Completable

    fun getUserId(login: String): Long

    fun isRegistered(login: String): Boolean

    fun saveCredentials(eventId: Boolean, login: String, password: String)

    /**
     * Stream of AuthAction values for subscribers to react to.
     */
    fun actions(): Observable<AuthAction>
}
