package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.ChatComponent

/**
 * The chats of an event (a tab of networking).
 */
class ChatsComponent(id: Long, component: ChatComponent) : EventComponent<ChatComponent>(id, component)
