package com.allenex.syrefen.api.content.entities

/**
 * The "Speakers" component of EventSettings.json; it carries only the common component fields.
 */
class SpeakersComponent : EventComponent()
