/*
 * Registers one shared UriHandlerRouterFactory in Koin, handed out wherever an EventTrackerFactory
 * is asked for.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.services.app.EventTrackerFactory
import org.koin.dsl.module

/**
 * The router of the app's own paths (syrefen://...) and web links, for the web and React screens
 * and the links the activity is opened with.
 */
val koinModuleAppPath = module {
    single<EventTrackerFactory> { UriHandlerRouterFactory() }
}
