/*
 * Exception that carries only a text message.
 */
package com.allenex.syrefen.chats.service

class ChatConnectionException(message: String) : Exception(message)
