/*
 * Maps the message enums to and from the integers the database holds.
 */
package com.allenex.syrefen.chats.data

/**
 * The message enums are stored by ordinal.
 */
class ChatMessageConverter {

    fun statusToOrdinal(status: ChatMessage.Status): Int = status.ordinal

    /**
     * This is an index lookup. Status has three constants, so only 0 to 2 are valid, and any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    fun ordinalToStatus(ordinal: Int): ChatMessage.Status = ChatMessage.Status.values()[ordinal]

    fun typeToOrdinal(type: ChatMessage.Type): Int = type.ordinal

    fun ordinalToType(ordinal: Int): ChatMessage.Type = ChatMessage.Type.values()[ordinal]
}
