/*
 * Declares loading an event's global map, its indoor maps and the info records for those indoor
 * maps, each looked up by event id.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import io.reactivex.Single

interface MapApi {
  fun getGlobalMap(eventId: String): Single<GlobalMap>

  fun getIndoorMaps(eventId: String): Single<List<IndoorMap>>

  fun getIndoorMapInfos(eventId: String): Single<List<IndoorMapInfo>>
}
