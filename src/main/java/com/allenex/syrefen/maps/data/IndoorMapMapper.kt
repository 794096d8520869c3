/*
 * Converts an indoor map query row into an IndoorMap, passing its five columns through
 * positionally in declaration order.
 */
package com.allenex.syrefen.maps.data

internal object IndoorMapMapper :
    (Long, Long, String, Long, String?) -> IndoorMap {
    override fun invoke(
        id: Long,
        eventId: Long,
        contentLocale: String,
        mapId: Long,
        description: String?
    ) = IndoorMap(
        id,
        eventId,
        contentLocale,
        mapId,
        description
    )
}
