package com.allenex.syrefen.dbmapping

import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapToPin

/**
 * The indoor map rows of one content load and the map-to-pin links built with them.
 */
internal data class MapEntityBundle(val maps: List<IndoorMap2>, val pins: List<IndoorMapToPin>)
