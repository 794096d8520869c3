/*
 * Maps a location query row into a Location, copying all nine columns in order. Unlike the pin
 * mappers, this one gives no default to a missing id, so null pinId, mapId and locationType stay
 * null.
 */
package com.allenex.syrefen.maps.data

internal object LocationMapper :
    (String, Long, Long, String, String, Long, Long?, Long?, Int?) -> Location {
    /**
     * Arguments are positional, so their order must match the Location constructor.
     */
    @Suppress("LongParameterList")
    override fun invoke(
        id: String,
        serverId: Long,
        eventId: Long,
        contentLocale: String,
        name: String,
        position: Long,
        pinId: Long?,
        mapId: Long?,
        locationType: Int?
    ) = Location(
        id,
        serverId,
        eventId,
        contentLocale,
        name,
        position,
        pinId,
        mapId,
        locationType
    )
}
