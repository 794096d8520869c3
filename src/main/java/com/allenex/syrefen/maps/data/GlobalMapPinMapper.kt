package com.allenex.syrefen.maps.data

import com.allenex.syrefen.Color

/**
 * Row mapper for global map pins, with parameters in the column order the generated query passes
 * them.
 */
internal object GlobalMapPinMapper :
    (Long, Long, String, Double, Double, String?, String?, String?, Color, Long?) -> GlobalMapPin {
    /**
     * Field order here must match the GlobalMapPin constructor, since arguments are positional.
     */
    @Suppress("LongParameterList")
    override fun invoke(
        id: Long,
        eventId: Long,
        contentLocale: String,
        latitude: Double,
        longitude: Double,
        title: String?,
        text: String?,
        icon: String?,
        color: Color,
        itemId: Long?
    ) = GlobalMapPin(
        id,
        eventId,
        contentLocale,
        latitude,
        longitude,
        title,
        text,
        icon,
        color,
        // -1 when no item id is set
        itemId ?: -1L
    )
}
