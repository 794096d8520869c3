/*
 * Converts API Location objects into Location2 rows for one language and locale, skipping any
 * without an id or name.
 */
package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.api.content.entities.Location
import com.allenex.syrefen.db.sqldelight.Location2
import com.allenex.syrefen.db.sqldelight.buildLocaleKey

/**
 * A null id or name yields null; the row key comes from buildLocaleKey over server id, language id
 * and locale.
 */
internal fun Location.toDbEntity(langId: Long, locale: String): Location2? {
    return id?.let { localServerId ->
        Location2.LocationImpl(
            buildLocaleKey(localServerId, langId, locale),
            localServerId,
            langId,
            locale,
            name ?: return null,
            position,
            mapId,
            pinId,
            pinType
        )
    }
}

internal fun List<Location>.asDbEntities(langId: Long, locale: String) =
    mapNotNull { it.toDbEntity(langId, locale) }
