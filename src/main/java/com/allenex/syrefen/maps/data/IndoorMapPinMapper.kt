/*
 * Builds IndoorMapPin values from pin query rows, keeping column order, and replaces a missing
 * itemId with -1.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.Color

internal object IndoorMapPinMapper :
    (Long, Long, Int, Int, String?, String?, String?, Color, Long?) -> IndoorMapPin {
    /**
     * Arguments are positional, so swapping x and y, or title and text, here would still compile
     * but would put values in the wrong IndoorMapPin fields.
     */
    @Suppress("LongParameterList")
    override fun invoke(
        id: Long,
        indoorMapId: Long,
        x: Int,
        y: Int,
        title: String?,
        text: String?,
        icon: String?,
        color: Color,
        itemId: Long?
    ) = IndoorMapPin(
        id,
        indoorMapId,
        x,
        y,
        title,
        text,
        icon,
        color,
        // -1 when no item id is set
        itemId ?: -1L
    )
}
