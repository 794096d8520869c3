/*
 * Gives the chat list's presenter its input as Observables to subscribe to.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.chats.service.ChatSession
import io.reactivex.Observable

/** The chat list's data: the chats of the event's profile, newest first, and the loading state. */
interface ChatsDataSource {

    /**
     * The loading state drives the list's progress and refresh indicators.
     */
    fun observeLoadingState(): Observable<ChatSession.LoadingState>

    fun observeChats(): Observable<List<ChatItem>>
}
