/*
 * Wraps a speakers component; the key factory opens it with the speaker role.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.SpeakersComponent

class SpeakersEventComponent(id: Long, component: SpeakersComponent) : EventComponent<SpeakersComponent>(id, component)
