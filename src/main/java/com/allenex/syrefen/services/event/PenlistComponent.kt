package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.AdministrationComponent

/**
 * The administration pages of an event, placed below the divider of the menu.
 */
class PenlistComponent(id: Long, component: AdministrationComponent) : EventComponent<AdministrationComponent>(id, component)
