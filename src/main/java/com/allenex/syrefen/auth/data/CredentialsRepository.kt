/*
 * Contract for per-event login credentials and search tokens, returned as Rx types so that storage
 * reads and writes run on subscribe.
 */
package com.allenex.syrefen.auth.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface AuthTokensRepository {

    data class Credentials(
        val profileId: Long,
        val token: String
    ) {
        /**
         * A blank token marks the absent state, such as the Credentials(-1, "") sent after a
         * clear.
         */
        fun isEmpty() = token.isEmpty()
        fun hasToken() = token.isNotEmpty()
    }

    data class Token(val token: String)

    fun getSearchCredentials(eventId: Long): Maybe<Token>

    fun clearSearchCredentials(eventId: Long): Completable

    fun getCredentials(eventId: Long): Maybe<Credentials>

    fun hasCredentials(eventId: Long): Single<Boolean>

    fun getProfileCredentials(eventId: Long, profileId: Long): Maybe<Credentials>

    /**
     * Streams credential changes for an event instead of reading them once.
     */
    fun observeCredentials(eventId: Long): Observable<Credentials>

    fun saveCredentials(eventId: Long, credentials: Credentials): Completable

    fun saveSearchCredentials(eventId: Long, credentials: Token): Completable

    fun clearCredentials(eventId: Long): Completable
}
