/*
 * Builds a BrandedEventManager for each EventConfig, sharing the same stores, repository and asset
 * manager across every installer it creates.
 */
package com.allenex.syrefen.events

import android.content.res.AssetManager
import com.allenex.syrefen.services.app.CurrentEventStore

internal class BrandedEventManagerFactory(
    private val appPreferences: CurrentEventStore,
    private val contentInfo: ContentRepository,
    private val eventSettings: EventSettingsStore,
    private val eventStrings: EventStringsStore,
    private val assets: AssetManager
) : DatabaseInstallerFactory {

    override fun createInstaller(settings: EventConfig): BrandedEventManager {
        return BrandedEventManager(
            settings,
            appPreferences,
            contentInfo,
            eventSettings,
            eventStrings,
            assets
        )
    }
}
