/*
 * Provides function values and factory functions that build ContentVersion, ContentLocale and
 * CurrentLocale from plain values, plus converters that copy each of these objects field by field
 * into the matching sqldelight database entity. The three lambdas only forward to the factories,
 * so both construction paths produce the same objects.
 */
package com.allenex.syrefen.events.data

import java.util.Date

/**
 * Parameters are in the same order as the ContentVersion constructor, so they are forwarded
 * unchanged.
 */
internal val contentVersionMapper = { eventId: Long, contentLocale: String, version: Date ->
    newContentVersion(eventId, contentLocale, version)
}

internal val contentLocaleMapper = { eventId: Long, contentLocale: String, appLocale: String ->
    newContentLocale(eventId, contentLocale, appLocale)
}

internal val currentLocaleMapper = { eventId: Long, locale: String ->
    newCurrentLocale(eventId, locale)
}

internal fun newContentVersion(eventId: Long, contentLocale: String, version: Date) =
        ContentVersion(eventId, contentLocale, version)

internal fun newContentLocale(eventId: Long, contentLocale: String, appLocale: String) =
        ContentLocale(eventId, contentLocale, appLocale)

internal fun newCurrentLocale(eventId: Long, contentLocale: String) =
        CurrentLocale(eventId, contentLocale)

internal fun contentVersionToDbEntity(contentVersion: ContentVersion): com.allenex.syrefen.db.sqldelight.ContentVersion =
        com.allenex.syrefen.db.sqldelight.ContentVersion.Impl(
                contentVersion.eventId,
                contentVersion.contentLocale,
                contentVersion.version)

/**
 * contentLocale and appLocale are both String and are passed by position, so swapping them would
 * still compile but store each value in the other's field.
 */
internal fun contentLocaleToDbEntity(contentLocale: ContentLocale): com.allenex.syrefen.db.sqldelight.ContentLocale =
        com.allenex.syrefen.db.sqldelight.ContentLocale.ContentLocaleImpl(
                contentLocale.eventId,
                contentLocale.contentLocale,
                contentLocale.appLocale)

internal fun currentLocaleToDbEntity(currentLocale: CurrentLocale): com.allenex.syrefen.db.sqldelight.CurrentLocale =
        com.allenex.syrefen.db.sqldelight.CurrentLocale.Impl(
                currentLocale.eventId,
                currentLocale.locale)
