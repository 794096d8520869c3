package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.api.content.entities.Session as ApiSession
import com.allenex.syrefen.db.sqldelight.Session2 as DbSession
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionAttachment
import com.allenex.syrefen.db.sqldelight.SessionAttachment.Impl as SessionAttachmentImpl
import com.allenex.syrefen.db.sqldelight.SessionGroup
import com.allenex.syrefen.db.sqldelight.SessionGroup.SessionGroupImpl
import com.allenex.syrefen.db.sqldelight.SessionLocation
import com.allenex.syrefen.db.sqldelight.SessionLocation.SessionLocationImpl
import com.allenex.syrefen.db.sqldelight.SessionSpeaker
import com.allenex.syrefen.db.sqldelight.SessionSpeaker.Impl as SessionSpeakerImpl
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.SessionTag
import com.allenex.syrefen.db.sqldelight.SessionTag.Impl as SessionTagImpl
import com.allenex.syrefen.db.sqldelight.buildLocaleKey

import java.util.EnumSet

/**
 * Returns null when the id, title or any of the four dates is missing, so such sessions are
 * skipped by asDbEntities.
 */
fun ApiSession.toDbEntity(eventId: Long, locale: String): DbSession? {
    val sessionId = id ?: return null
    val localeId = buildLocaleKey(sessionId, eventId, locale)
    return DbSession.SessionImpl(
        localeId,
        sessionId,
        eventId,
        locale,
        title ?: return null,
        startDate ?: return null,
        startDateUtc ?: return null,
        endDate ?: return null,
        endDateUtc ?: return null,
        icon,
        thumbnail,
        image,
        description,
        SessionStyle.values().getOrNull(style ?: SessionStyle.EVENT.ordinal) ?: SessionStyle.EVENT,
        toAdvancedSettings(settings)
    )
}

fun Collection<ApiSession>.asDbEntities(eventId: Long, locale: String): List<DbSession> =
    mapNotNull { it.toDbEntity(eventId, locale) }

fun ApiSession.toLocationDbEntities(eventId: Long): List<SessionLocation>? {
    val sessionId = id ?: return null
    // The list index becomes the stored order, so the API order of location ids is kept.
    return locationIds.mapIndexed { index, locId ->
        SessionLocationImpl(eventId, sessionId, locId, index.toLong())
    }
}

fun Collection<ApiSession>.toLocationRelationsDbEntities(eventId: Long): List<SessionLocation> =
    flatMap { it.toLocationDbEntities(eventId).orEmpty() }

fun ApiSession.toSpeakerRelationDbEntities(eventId: Long): List<SessionSpeaker>? {
    // Only REPORT sessions get speaker links; any other style, including a null style, yields
    // null, which the collection variant turns into no rows.
    if (style != SessionStyle.REPORT.ordinal) return null
    val sessionId = id ?: return null
    return speakerIds.mapIndexed { index, speakerId ->
        SessionSpeakerImpl(eventId, sessionId, speakerId, index.toLong())
    }
}

fun Collection<ApiSession>.toSpeakerRelationsDbEntities(eventId: Long): List<SessionSpeaker> =
    flatMap { it.toSpeakerRelationDbEntities(eventId).orEmpty() }

fun ApiSession.toTagRelationDbEntities(eventId: Long): List<SessionTag>? {
    if (style != SessionStyle.REPORT.ordinal) return null
    val sessionId = id ?: return null

    // Sessions without tags are linked to the placeholder tag with id -1
    if (tagIds.isEmpty())
        // The placeholder must exist in the tag table, which TagMapper's asDbEntities always
        // appends for the same event and locale.
        return listOf(SessionTagImpl(eventId, sessionId, -1L, 0L))

    return tagIds.mapIndexed { index, tagId ->
        SessionTagImpl(eventId, sessionId, tagId, index.toLong())
    }
}

fun Collection<ApiSession>.toTagRelationsDbEntities(eventId: Long): List<SessionTag> =
    flatMap { it.toTagRelationDbEntities(eventId).orEmpty() }

private fun ApiSession.Attachment.toAttachmentRecord(
    eventId: Long,
    sessionId: Long,
    locale: String
): SessionAttachment? {
    // Attachments without an id or title give no record.
    val attachmentId = id ?: return null
    val localeId = buildLocaleKey(attachmentId, eventId, locale)

    return SessionAttachmentImpl(
        localeId,
        attachmentId,
        eventId,
        sessionId,
        size,
        title ?: return null,
        type,
        url
    )
}

private fun List<ApiSession.Attachment>?.toAttachmentRecords(
    eventId: Long,
    sessionId: Long,
    locale: String
) = this?.mapNotNull { it.toAttachmentRecord(eventId, sessionId, locale) }.orEmpty()

fun List<ApiSession>.toAttachmentsDbEntities(eventId: Long, locale: String): List<SessionAttachment> =
    flatMap {
        // Attachments of a session without an id are dropped, since their rows could not reference
        // it.
        val sessionId = it.id ?: return@flatMap emptyList<SessionAttachment>()
        it.attachments.toAttachmentRecords(eventId, sessionId, locale)
    }

fun ApiSession.toGroupRelationDbEntities(eventId: Long): List<SessionGroup>? {
    val sessionId = id ?: return null
    val groups = groupIds.map { SessionGroupImpl(eventId, sessionId, it) }
    // A session with no groups is linked to group 0 so that every session with an id has at least
    // one group row.
    return groups.ifEmpty { listOf(SessionGroupImpl(eventId, sessionId, 0L)) }
}

fun Collection<ApiSession>.toGroupRelationsDbEntities(eventId: Long): List<SessionGroup> =
    flatMap { it.toGroupRelationDbEntities(eventId).orEmpty() }

private fun toAdvancedSettings(settings: List<ApiSession.Setting>?): EnumSet<SessionAdvancedSettings> =
    when (settings) {
        null -> EnumSet.noneOf(SessionAdvancedSettings::class.java)
        else -> EnumSet.copyOf(
            settings.mapNotNull { actual ->
                SessionAdvancedSettings.values()
                    .firstOrNull { actual.name.equals(it.name, true) && actual.enabled }

            } + SessionAdvancedSettings.ADVANCED_SETTINGS_ENABLED
        )
    }
