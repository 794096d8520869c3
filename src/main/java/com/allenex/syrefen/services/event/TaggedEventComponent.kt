/*
 * Wraps the schedule component and answers two questions from its settings, each false when the
 * settings or the flag are absent.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.ScheduleComponent

/**
 * The schedule of an event; its sessions can be filtered by tags.
 */
class TaggedEventComponent(id: Long, component: ScheduleComponent) : EventComponent<ScheduleComponent>(id, component) {

    /** The topics (tags) are chosen on a screen of their own before the schedule opens. */
    fun isTagsEnabled(): Boolean = component.settings?.isTopicsSelectionScreenEnabled ?: false

    /**
     * Reads the isFilterEnabled flag, not any list of tags.
     */
    fun hasTags(): Boolean = component.settings?.isFilterEnabled ?: false
}
