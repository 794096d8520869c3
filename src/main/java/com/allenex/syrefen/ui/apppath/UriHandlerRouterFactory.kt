/*
 * Creates a new UriHandlerRouter for each context passed to createTracker.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import com.allenex.syrefen.services.app.EventTrackerFactory

class UriHandlerRouterFactory() : EventTrackerFactory {
    override fun createTracker(context: Context): UriHandlerRouter {
        return UriHandlerRouter(context)
    }
}
