/*
 * Declares chat session access: a start hook, a stream of all sessions, and a lookup by event id
 * that may be empty.
 */
package com.allenex.syrefen.chats.service

import io.reactivex.Observable
import io.reactivex.Maybe

interface ChatService {

  fun start()

  fun listSessions(): Observable<List<ChatSession>>

  fun session(eventId: Long): Maybe<ChatSession>

  companion object
}
