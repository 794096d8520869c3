/*
 * Copies bundled event data from app assets to local storage. Each configured database file is
 * copied if absent. Then the event id is read from a bundled properties asset and saved as the
 * current event. Settings and strings files are then copied for every content locale the
 * repository lists for that event. install runs the database step before the settings step, and
 * each step logs and swallows its own failures.
 */
package com.allenex.syrefen.events

import android.content.res.AssetManager
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.CurrentEventStore
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.Properties

internal class BrandedEventManager(
    private val settings: EventConfig,
    private val appPreferences: CurrentEventStore,
    private val contentInfo: ContentRepository,
    private val eventSettings: EventSettingsStore,
    private val eventStrings: EventStringsStore,
    private val assets: AssetManager
) : DatabaseInstaller {

    override fun install() {
        copyDatabases()
        copyEventSettings()
    }

    private fun copyDatabases() {
        // The try wraps the whole loop, so one failed copy skips the remaining databases; files
        // already present are skipped on a later call.
        try {
            val assets = assets

            for (db in settings.databases) {
                val dbFile = db.destination

                if (!dbFile.exists()) {
                    dbFile.parentFile?.mkdirs()
                }

                if (!dbFile.exists()) {
                    assets.copyAsset(db.assetPath, dbFile)
                }
            }

        } catch (e: Throwable) {
            Logger2.error(TAG, "Unable to copy database", e)
        }
    }

    private fun copyEventSettings() {
        try {
            val props = assets.open(settings.propertiesAssetPath).use {
                val properties = Properties()
                properties.load(it)
                properties
            }

            // A missing key or non-numeric value throws here, which the catch logs, leaving the
            // current event id unchanged and no locale files copied.
            val eventId = props.getProperty(settings.propertiesEventIdKey).toLong()
            appPreferences.setCurrentEventId(eventId)

            val locales = contentInfo
                .listInfos(eventId)
                .blockingGet()
                .map { it.contentLocale }

            for (locale in locales) {
                val propertiesFile = eventSettings.getFile(eventId, locale)
                if (!propertiesFile.exists()) {
                    // The locale string is the only format argument, so a format such as
                    // "settings_%s.properties" with locale "de" gives "settings_de.properties";
                    // Locale.US keeps the formatting independent of the device locale.
                    val propFileName = String.format(
                        Locale.US,
                        settings.settingsAssetPathFormat,
                        locale
                    )
                    assets.copyAsset(propFileName, propertiesFile)
                }

                val stringsFile = eventStrings.getFile(eventId, locale)
                if (!stringsFile.exists()) {
                    val propFileName = String.format(
                        Locale.US,
                        settings.stringsAssetPathFormat,
                        locale
                    )
                    assets.copyAsset(propFileName, stringsFile)
                }
            }
        } catch (e: Throwable) {
            Logger2.error(TAG, "Unable to copy event settings", e)
        }
    }

    /**
     * Returns the byte count from copyTo; on any failure the partial destination is deleted so a
     * later exists check does not skip a truncated file, then the error is rethrown to the
     * caller's catch.
     */
    private fun AssetManager.copyAsset(source: String, destination: File): Long {
        return try {
            open(source).buffered().use { input ->
                FileOutputStream(destination).buffered().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Throwable) {
            destination.delete()
            throw e
        }
    }

    companion object {

        private const val TAG = "BrandedEventManager"
    }
}
