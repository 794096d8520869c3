/*
 * Builds a GlobalMap from a query row's event id and its type string, which toMapType converts.
 */
package com.allenex.syrefen.maps.data

internal object GlobalMapMapper :
    (Long, String?) -> GlobalMap {
    override fun invoke(
        eventId: Long,
        type: String?
    ) = GlobalMap(
        eventId,
        type.toMapType()
    )
}
