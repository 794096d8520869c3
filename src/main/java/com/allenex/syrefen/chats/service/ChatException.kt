/*
 * Open base exception that keeps an optional ChatError privately and sets no message.
 */
package com.allenex.syrefen.chats.service

open class ChatException(private val error: ChatError?) : Exception()
