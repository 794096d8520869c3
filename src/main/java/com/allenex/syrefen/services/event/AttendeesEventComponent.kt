/*
 * Wraps an attendees component; the key factory opens it with the attendee role.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.AttendeesComponent

class AttendeesEventComponent(id: Long, component: AttendeesComponent) : EventComponent<AttendeesComponent>(id, component)
