package com.allenex.syrefen.maps.data

/**
 * MapRepository's name for a stored location row.
 */
typealias MapPin = Location
