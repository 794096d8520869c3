/*
 * Wraps a map component; the key factory opens it as a map screen.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.MapComponent

class MapEventComponent(id: Long, component: MapComponent) : EventComponent<MapComponent>(id, component)
