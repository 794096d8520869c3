/*
 * Provides Analytics through Koin as one shared CompositeAnalytics over a Google Analytics tracker
 * and a Firebase tracker; "app.debug" defaults to false, while the tracking id has no default.
 */
package com.allenex.syrefen.analytics

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleAnalytics = module {
    single<Analytics> {
        CompositeAnalytics(
            GoogleAnalyticsTracker(
                androidContext(),
                getProperty("analytics.trackingId.google"),
                getProperty("app.debug", false)
            ),
            FirebaseTracker(
                androidApplication(),
                getProperty("app.debug", false)
            )
        )
    }
}
