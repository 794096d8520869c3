/*
 * Defines what the chat screen's logic needs from the chat layer. It exposes Rx streams of app
 * state, session state, loading state, message list state and unread count, plus operations for
 * online checks, accepting invitations, leaving rooms, paging history, marking messages read,
 * refreshing and deleting messages. MessagesState bundles the adapter items with the paging token,
 * the last message date and the room's invitation status. Every operation returns a Completable or
 * Single except deleteMessage, which returns nothing, so callers get no completion or error signal
 * from it.
 */
package com.allenex.syrefen.chats.contract

import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.services.app.AppState
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface ChatInteractor {

    /**
     * Every field has a default, so MessagesState() is an empty list with no paging token, no last
     * date and no invitation status.
     */
    class MessagesState(
        val items: List<AdapterItem> = emptyList(),
        val nextPageToken: Date? = null,
        val lastMessageDate: Date? = null,
        val status: ChatRoom.InvitationStatus? = null
    ) {
        /**
         * Two states are equal when all four fields are equal, including the whole item list, so
         * two separately built states with equal contents compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MessagesState) return false

            if (items != other.items) return false
            if (nextPageToken != other.nextPageToken) return false
            if (lastMessageDate != other.lastMessageDate) return false
            if (status != other.status) return false

            return true
        }

        /**
         * Combines the same four fields that equals compares, multiplying by 31 at each step and
         * counting a null field as 0, so equal states always hash equally.
         */
        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + (nextPageToken?.hashCode() ?: 0)
            result = 31 * result + (lastMessageDate?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Messages(items=$items, nextPageToken=$nextPageToken, lastMessageDate=$lastMessageDate, status=$status)"
        }

    }

    fun observeAppState(): Observable<AppState>

    fun observeSessionState(): Observable<ChatSession.State>

    fun observeLoadingState(): Observable<ChatSession.LoadingState>

    fun observeMessages(): Observable<MessagesState>

    fun observeUnreadCount(): Observable<Int>

    fun isOnline(): Single<Boolean>

    fun acceptInvitation(roomId: String): Completable

    fun leaveRoom(roomId: String): Completable

    fun loadHistory(fromDate: Date): Completable

    fun markRead(): Completable

    fun refresh(): Completable

    fun deleteMessage(messageId: String)

}
