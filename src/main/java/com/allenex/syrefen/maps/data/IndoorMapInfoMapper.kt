/*
 * Turns an indoor map info query row into an IndoorMapInfo, passing the six columns positionally
 * in the same order as the parameters.
 */
package com.allenex.syrefen.maps.data

internal object IndoorMapInfoMapper :
    (Long, Long, String, String?, Int, Int) -> IndoorMapInfo {
    override fun invoke(
        id: Long,
        eventId: Long,
        contentLocale: String,
        url: String?,
        width: Int,
        height: Int
    ) = IndoorMapInfo(
        id,
        eventId,
        contentLocale,
        url,
        width,
        height
    )
}
