package com.allenex.syrefen.api.content.entities

/**
 * The "Chat" component of EventSettings.json; it carries only the common component fields.
 */
class ChatComponent : EventComponent()
