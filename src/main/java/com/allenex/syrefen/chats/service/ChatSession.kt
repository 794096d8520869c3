/*
 * Describes a live chat connection. It streams started or stopped state, loading or idle state,
 * and each attendee's online flag, and tracks the current user id and the active room. It pages
 * room history and offers Completable operations for sending, resending pending messages,
 * deleting, inviting, removing, marking read and naming attendees. setActiveRoom and loadHistory
 * return nothing, so callers get no completion or error signal from them.
 */
package com.allenex.syrefen.chats.service

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

interface ChatSession {

    enum class State {
        STARTED,
        STOPPED
    }

    enum class LoadingState {
        LOADING,
        IDLE
    }

    fun observeState(): Observable<State>

    fun observeLoadingState(): Observable<LoadingState>

    fun observeAttendeeOnline(attendeeId: Long): Observable<Boolean>

    val currentUserId: Long

    /**
     * A null roomId is accepted.
     */
    fun setActiveRoom(roomId: String?)

    fun loadHistory(roomId: String, fromDate: Date)

    fun sendMessage(roomId: String, senderId: Long, text: String): Completable

    fun inviteAttendee(attendeeId: Long): Completable

    fun deleteMessage(messageId: String): Completable

    fun sendPendingMessage(messageId: String): Completable

    fun removeAttendee(attendeeId: Long): Completable

    fun markRead(roomId: String): Completable

    fun setAttendeeName(userId: Long, name: String): Completable

}
