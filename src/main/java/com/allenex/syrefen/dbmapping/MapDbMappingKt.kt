/*
 * Converts API map content into database rows tagged with a language id and, for everything except
 * global maps, a locale. Most converters start from a let on the id and use return null inside it,
 * so a null id or a missing required field drops the item, and the list helpers then apply
 * mapNotNull. Indoor pins take their map id from the enclosing IndoorMapInfo. toIndoorMapsData
 * builds indoor map rows together with link rows to their pin ids.
 */
package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.GlobalMapPin
import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.api.content.entities.IndoorMapPin
import com.allenex.syrefen.db.sqldelight.GlobalMap2
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapToPin

internal fun GlobalMap.asDbEntity(languageId: Long): GlobalMap2 = GlobalMap2.Impl(
    languageId,
    type
)

internal fun List<GlobalMapPin>.asGlobalMapPinDbEntities(languageId: Long, locale: String) =
    mapNotNull { it.toDbEntity(languageId, locale) }

// Maps without an id are skipped together with all their pins.
internal fun List<IndoorMapInfo>.toIndoorMapPinsDbEntities(languageId: Long, locale: String) =
    flatMap { mapInfo ->
        mapInfo.id?.let { mapId ->
            mapInfo.pins.mapNotNull {
                // The map id comes from the parent info, so every pin of one info shares it.
                it.toDbEntity(languageId, locale, mapId)
            }
        }
            ?: emptyList()
    }

/**
 * The return null for a missing latitude, longitude or color leaves the whole function, so the pin
 * is dropped; title, text and icon may stay null.
 */
internal fun GlobalMapPin.toDbEntity(languageId: Long, locale: String): GlobalMapPin2? = id?.let {
    GlobalMapPin2.GlobalMapPinImpl(
        it,
        languageId,
        locale,
        latitude ?: return null,
        longitude ?: return null,
        title,
        text,
        icon,
        color ?: return null
    )
}

/**
 * A missing width or height is stored as 0 instead of dropping the info; only a null id skips it.
 */
internal fun IndoorMapInfo.toDbEntity(languageId: Long, locale: String): IndoorMapInfo2? =
    id?.let {
        IndoorMapInfo2.Impl(
            it,
            languageId,
            locale,
            url,
            width ?: 0,
            height ?: 0
        )
    }

/**
 * Needs both id and mapId; name may be null.
 */
internal fun IndoorMap.toDbEntity(languageId: Long, locale: String): IndoorMap2? =
    id?.let {
        IndoorMap2.Impl(
            it,
            languageId,
            locale,
            mapId ?: return null,
            name
        )
    }

/**
 * Pin links are added only for maps that converted, using map.id as the link's map id. Example:
 * map A (id 5, pins 1 and 2) and map B (id null) give one map row and links (5,1) and (5,2).
 */
internal fun toIndoorMapsData(languageId: Long, locale: String, maps: List<IndoorMap>): MapEntityBundle {
    val dbMaps = ArrayList<IndoorMap2>()
    val pins = ArrayList<IndoorMapToPin>()

    for (map in maps) {
        val dbMap = map.toDbEntity(languageId, locale)
        if (dbMap != null) {
            dbMaps += dbMap
            pins += map.pins
                .map { it.toLong() }
                .mapNotNull { pinId -> map.id?.let { mapId -> IndoorMapToPin.IndoorMapToPinImpl(languageId, mapId, pinId) } }
        }
    }

    return MapEntityBundle(dbMaps, pins)
}

/**
 * x and y are converted with toInt; a null x, y or color drops the pin.
 */
internal fun IndoorMapPin.toDbEntity(languageId: Long, locale: String, mapId: Long): IndoorMapPin2? = id?.let {
    IndoorMapPin2.IndoorMapPinImpl(
        it,
        languageId,
        locale,
        mapId,
        x?.toInt() ?: return null,
        y?.toInt() ?: return null,
        title,
        text,
        icon,
        color ?: return null
    )
}

internal fun List<IndoorMapInfo>.asDbEntities(languageId: Long, locale: String) =
    mapNotNull { it.toDbEntity(languageId, locale) }
