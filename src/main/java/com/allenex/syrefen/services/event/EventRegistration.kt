package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.ProfileComponent

/**
 * The registration (profile) component of an event.
 */
class EventRegistration(id: Long, component: ProfileComponent) : EventComponent<ProfileComponent>(id, component) {

    /** A mandatory registration can't be skipped. */
    val isMandatory: Boolean = component.getSettings()?.isRequired ?: false
}
