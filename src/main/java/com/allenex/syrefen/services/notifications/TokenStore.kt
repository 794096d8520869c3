/*
 * Holds the device push token and streams its updates.
 */
package com.allenex.syrefen.services.notifications

import io.reactivex.Observable

interface TokenStore {
    var token: String

    fun observeToken(): Observable<String>
}
