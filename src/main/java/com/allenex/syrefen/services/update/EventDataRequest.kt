/*
 * Carries the resolved ids, locales, content path, version date and settings of one event update
 * from the content loader into the data loading step.
 */
package com.allenex.syrefen.services.update

import com.allenex.syrefen.api.content.entities.EventSettings
import java.util.Date

/**
 * checkVersion defaults to true. The content loader passes false when the settings came from local
 * storage.
 */
class EventDataRequest(
        val eventId: Long,
        val appLocale: String,
        val contentPath: String,
        val contentLocale: String,
        val version: Date,
        val settings: EventSettings,
        val checkVersion: Boolean = true) {

    /**
     * Equality ignores settings and checkVersion. For example, two requests for event 7 with the
     * same locales, path and version are equal even if one holds cached and the other downloaded
     * settings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventDataRequest

        if (eventId != other.eventId) return false
        if (appLocale != other.appLocale) return false
        if (contentPath != other.contentPath) return false
        if (contentLocale != other.contentLocale) return false
        if (version != other.version) return false

        return true
    }

    /**
     * Hashes exactly the five fields that equals compares, so equal requests always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + appLocale.hashCode()
        result = 31 * result + contentPath.hashCode()
        result = 31 * result + contentLocale.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }
}
