/*
 * Builds an EventTracker from a Context, so callers need no concrete tracker type.
 */
package com.allenex.syrefen.services.app

import android.content.Context

interface EventTrackerFactory {
    fun createTracker(context: Context): EventTracker
}
