package com.allenex.syrefen.chats.service

import io.reactivex.Observable
import io.reactivex.k

interface ChatService {

  fun start()

  /**
   * Emits the whole list of sessions on each update.
   */
  fun listSessions(): Observable<List<ChatSession>>

  /**
   * Looks up the session by event id.
   */
  fun session(eventId: Long): k<ChatSession>

  companion object
}
