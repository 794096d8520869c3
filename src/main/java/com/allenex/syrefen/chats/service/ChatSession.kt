package com.allenex.syrefen.chats.service

import io.reactivex.a
import io.reactivex.n_2
import java.util.Date

interface ChatSession {

    /**
     * Whether the chat session is running.
     */
    enum class State {
        STARTED,
        STOPPED
    }

    /**
     * Whether a load is in progress.
     */
    enum class LoadingState {
        LOADING,
        IDLE
    }

    fun observeState(): n_2<State>

    fun observeLoadingState(): n_2<LoadingState>

    fun observeAttendeeOnline(attendeeId: Long): n_2<Boolean>

    /**
     * Id of the user this session belongs to.
     */
    val currentUserId: Long

    /**
     * A null room id means no room is active.
     */
    fun setActiveRoom(roomId: String?)

    fun setLastSeenDate(roomId: String, date: Date)

    fun sendMessage(roomId: String, senderId: Long, text: String): a

    fun inviteAttendee(attendeeId: Long): a

    fun joinRoom(roomId: String): a

    fun leaveRoom(roomId: String): a

    fun removeAttendee(attendeeId: Long): a

    fun deleteRoom(roomId: String): a

    fun setAttendeeName(userId: Long, name: String): a

}
