/*
 * Pairs an event id with an integer map type code.
 */
package com.allenex.syrefen.maps.data

data class GlobalMap(val eventId: Long, val type: Int)
