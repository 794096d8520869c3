package com.allenex.syrefen.api.content.entities

/**
 * The "Attendees" component of EventSettings.json; it carries only the common component fields.
 */
class AttendeesComponent : EventComponent()
