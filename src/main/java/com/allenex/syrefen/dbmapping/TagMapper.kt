/*
 * Converts API tags into database tag rows for one event and locale. Tags missing an id, name or
 * color are dropped. The integer visibility flag is mapped to TagVisibility. The placeholder tag
 * -1 is always appended, so session tag links for untagged sessions have a row to point at.
 */
package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.content.entities.Tag as ApiTag
import com.allenex.syrefen.db.sqldelight.Tag2 as DbTag
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.db.sqldelight.buildLocaleKey

fun ApiTag.toDbEntity(eventId: Long, locale: String): DbTag? {
    val tagId = id ?: return null
    val localeId = buildLocaleKey(tagId, eventId, locale)
    val tagVisibility = toTagVisibility(visibilityFlag)
    return DbTag.TagImpl(
        localeId,
        tagId,
        eventId,
        locale,
        name ?: return null,
        color ?: return null,
        tagVisibility
    )
}

/**
 * The placeholder is appended even to an empty collection, so the result always has at least one
 * row.
 */
fun Collection<ApiTag>.asDbEntities(eventId: Long, locale: String): List<DbTag> =
    mapNotNull { it.toDbEntity(eventId, locale) } + createDefaultTagRecord(eventId, locale)

/**
 * Only flag 1 and flag 0 are recognised; null or any other value maps to NEVER.
 */
private fun toTagVisibility(flag: Int?) = when (flag) {
    1 -> TagVisibility.VISIBLE_IN_SCHEDULE
    0 -> TagVisibility.INVISIBLE_IN_SCHEDULE
    else -> TagVisibility.NEVER
}

// Placeholder tag with id -1, always added to the mapped tags
private fun createDefaultTagRecord(eventId: Long, locale: String): DbTag.TagImpl =
    DbTag.TagImpl(
        buildLocaleKey(-1L, eventId, locale),
        -1,
        eventId,
        locale,
        "",
        Color(16777215),
        TagVisibility.NEVER
    )
