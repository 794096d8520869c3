package com.allenex.syrefen.api.content.entities

/**
 * The "Meetings" component of EventSettings.json; it carries only the common component fields.
 */
class MeetingsComponent : EventComponent()
