package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.EventSettings

/**
 * The settings of the open event as they are published.
 */
class EventState(val event: Event2, val settings: EventSettings)
