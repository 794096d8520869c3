package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single

/**
 * Base for reads of event data; two operations are equal when they serve the same request.
 */
abstract class ReadOperation<T : ReadOperation.Result>(
    private val request: EventDataRequest)
    : Single<T>() {

    interface Result

    /**
     * Two operations are equal only when they have the same concrete class and equal requests, so
     * a maps read never matches a schedule read for the same request.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> request == (other as ReadOperation<*>).request
    }

    /**
     * Hashes only the request, which agrees with equals: equal operations always share a request.
     */
    override fun hashCode(): Int {
        return request.hashCode()
    }
}
