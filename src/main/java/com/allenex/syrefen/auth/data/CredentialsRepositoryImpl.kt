/*
 * Stores per-event login and search tokens. The chosen profile id goes into EventPreferenceStore,
 * and tokens go into SecurePreferences under keys built from the event and profile ids. Reads
 * complete empty when nothing is stored. Writes run on subscribe and push the new state to a
 * lazily created per-event BehaviorRelay that observeCredentials hands out.
 */
package com.allenex.syrefen.auth.data

import android.util.LongSparseArray
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import com.allenex.syrefen.auth.data.AuthTokensRepository.Credentials
import com.allenex.syrefen.auth.data.AuthTokensRepository.Token
import com.allenex.syrefen.events.EventPreferenceStore
import de.adorsys.android.securestoragelibrary.SecurePreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.Callable

class CredentialsRepositoryImpl(
    private val eventPreferences: EventPreferenceStore
) : AuthTokensRepository {

    /**
     * One relay per event id, filled on first use; entries stay for the life of this object.
     */
    private val credentialsRelays = LongSparseArray<Relay<Credentials>>()

    private fun getCredentialsRelay(eventId: Long): Relay<Credentials> {
        // On a miss, stored credentials are read with blockingGet on the caller's thread. With
        // nothing stored, the relay starts without a value and observers wait for the first save
        // or clear.
        return credentialsRelays[eventId] ?: run {
            // Seed the relay with the stored credentials, if there are any
            val relay =
                getCredentials(eventId).blockingGet()?.let { BehaviorRelay.createDefault(it) }
                    ?: BehaviorRelay.create()
            credentialsRelays.put(eventId, relay)
            relay
        }
    }

    override fun getCredentials(eventId: Long): Maybe<Credentials> {
        return Maybe
            .fromCallable(Callable {
                // -1 is the sentinel for no saved profile. takeIf turns it into null, and a null
                // result completes the Maybe empty before flatMap runs.
                eventPreferences.getLong2(eventId, LOGIN_PROFILE_KEY, -1L)
                    .takeIf { savedProfile -> savedProfile != -1L }
            })
            .flatMap {
                getProfileCredentials(eventId, it)
            }
    }

    /**
     * isEmpty emits true when nothing was found, so this is true only when a profile and a
     * non-empty token are both stored.
     */
    override fun hasCredentials(eventId: Long): Single<Boolean> =
        getCredentials(eventId)
            .isEmpty
            .map { !it }

    override fun getSearchCredentials(eventId: Long): Maybe<Token> {
        return Maybe
            .fromCallable(Callable {
                SecurePreferences.getStringValue(
                    String.format(Locale.US, SEARCH_TOKEN_KEY_FORMAT, eventId),
                    null
                )
            })
            .filter {
                // A missing key yields null and completes the Maybe empty; an empty string is
                // dropped here the same way.
                it.isNotEmpty()
            }
            .map { Token(token = it) }
    }

    override fun clearSearchCredentials(eventId: Long): Completable =
        Completable.fromAction {
            SecurePreferences.removeValue(String.format(Locale.US, SEARCH_TOKEN_KEY_FORMAT, eventId))
        }

    override fun clearCredentials(eventId: Long) =
        Completable.fromAction {
            eventPreferences.remove(eventId, LOGIN_PROFILE_KEY)
            // Only the profile pointer is removed. The token stays under its event and profile
            // key, and observers get the empty marker with profile -1.
            getCredentialsRelay(eventId).accept(Credentials(-1, ""))
        }

    override fun saveCredentials(eventId: Long, credentials: Credentials) =
        Completable.fromAction {
            // The profile pointer is written before the token because getCredentials finds the
            // token only through this pointer.
            eventPreferences.putLong(eventId, LOGIN_PROFILE_KEY, credentials.profileId)
            SecurePreferences.setValue(
                String.format(
                    Locale.US,
                    LOGIN_TOKEN_KEY_FORMAT,
                    eventId,
                    credentials.profileId
                ), credentials.token
            )
            getCredentialsRelay(eventId).accept(credentials)
        }

    override fun saveSearchCredentials(eventId: Long, credentials: Token) =
        Completable.fromAction {
            SecurePreferences.setValue(
                String.format(
                    Locale.US,
                    SEARCH_TOKEN_KEY_FORMAT,
                    eventId
                ),
                credentials.token
            )
        }

    override fun getProfileCredentials(eventId: Long, profileId: Long): Maybe<Credentials> {
        return Maybe
            .fromCallable(Callable {
                SecurePreferences
                    .getStringValue(
                        String.format(Locale.US, LOGIN_TOKEN_KEY_FORMAT, eventId, profileId),
                        null
                    )
            })
            .filter {
                it.isNotEmpty()
            }
            .map { Credentials(profileId, it) }
    }

    // -1 means no event: emit empty credentials instead of a stored relay
    override fun observeCredentials(eventId: Long) =
        if (eventId == -1L) Observable.just(Credentials(-1, ""))
        else getCredentialsRelay(eventId)

    companion object {

        // For event 5 and profile 12, the key is auth.token.event-5.attendee-12.
        private const val LOGIN_TOKEN_KEY_FORMAT = "auth.token.event-%s.attendee-%s"

        private const val LOGIN_PROFILE_KEY = "auth.profile"

        private const val SEARCH_TOKEN_KEY_FORMAT = "auth.token.search.event-%s"
    }
}
