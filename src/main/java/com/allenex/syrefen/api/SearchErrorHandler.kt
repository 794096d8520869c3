/*
 * Maps a not-found failure from event search to an empty result and re-emits every other error
 * unchanged.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.exception.isNotFound
import com.allenex.syrefen.api.mobile.entities.EventSearchItem
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object SearchErrorHandler : Function<Throwable, SingleSource<out List<EventSearchItem>>> {

    override fun apply(it: Throwable): SingleSource<out List<EventSearchItem>> {
        return if (it.isNotFound()) Single.just(emptyList()) else Single.error(it)
    }
}
