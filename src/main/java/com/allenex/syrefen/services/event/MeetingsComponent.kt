package com.allenex.syrefen.services.event

/**
 * The meetings of an event (a tab of networking).
 */
class MeetingsComponent(
    id: Long,
    component: com.allenex.syrefen.api.content.entities.MeetingsComponent
) : EventComponent<com.allenex.syrefen.api.content.entities.MeetingsComponent>(id, component)
