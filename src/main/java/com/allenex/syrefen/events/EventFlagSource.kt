/*
 * Reports per-event enabled and pinned flags, each as one asynchronous Boolean.
 */
package com.allenex.syrefen.events

import io.reactivex.Single

interface EventFlagSource {
    fun isEnabled(eventId: Long): Single<Boolean>
    fun isPinned(eventId: Long): Single<Boolean>
}
