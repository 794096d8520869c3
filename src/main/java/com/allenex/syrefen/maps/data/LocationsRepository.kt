package com.allenex.syrefen.maps.data

/**
 * The schedule screens name the location store LocationsRepository; it is the same store as
 * MapRepository, served by DefaultLocationsRepository.
 */
typealias LocationsRepository = MapRepository
