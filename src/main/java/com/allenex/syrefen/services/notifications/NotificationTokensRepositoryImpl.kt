/*
 * Saves the push token in the preferences and mirrors it into a BehaviorRelay, which is seeded at
 * construction from the saved value.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.services.app.PreferenceStore
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Keeps the push token in the preferences; observeToken gives the current one (once there is one) and
 * every change.
 */
class NotificationTokensRepositoryImpl(private val preferences: PreferenceStore) : TokenStore {

    private val relay = BehaviorRelay.create<String>().also { relay ->
        preferences.getString(KEY)?.let { relay.accept(it) }
    }

    /**
     * Reads the preferences directly and gives an empty string when no token is saved; a set saves
     * the token before it notifies.
     */
    override var token: String
        get() = preferences.getString(KEY).orEmpty()
        set(value) {
            preferences.putString(KEY, value)
            relay.accept(value)
        }

    /**
     * Setting the same token again emits nothing.
     */
    override fun observeToken(): Observable<String> = relay.distinctUntilChanged()

    private companion object {
        const val KEY = "notifications.token"
    }
}
