/*
 * Looks up an app locale string for an event, asynchronously as a Single.
 */
package com.allenex.syrefen.events

import io.reactivex.Single

interface EventNameProvider {
    fun getAppLocale(eventId: Long): Single<String>
}
