/*
 * Contract for logging a named event with optional Bundle data, reporting the outcome through a
 * Completable.
 */
package com.allenex.syrefen.services.app

import android.os.Bundle
import io.reactivex.Completable

interface EventTracker {
    fun logEvent(name: String, data: Bundle?): Completable
    companion object EventTrackerHolder {

    }
}
