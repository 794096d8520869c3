/*
 * Keeps, per room, the start dates of history fetches that still need loading. Every access locks
 * the map itself, which RoomHistoryLoader also locks while reading it.
 */
package com.allenex.syrefen.chats.service

import java.util.Date

class RoomFetchCache {

    val messagesByRoom: MutableMap<RoomId, MutableList<Date>> = mutableMapOf()

    /**
     * Duplicate dates are kept, and remove drops only one occurrence.
     */
    fun addPendingDate(roomId: RoomId, fromDate: Date): Boolean = synchronized(messagesByRoom) {
        messagesByRoom.getOrPut(roomId, { mutableListOf() }).add(fromDate)
    }

    fun removePendingDate(roomId: RoomId, fromDate: Date): Unit = synchronized(messagesByRoom) {
        messagesByRoom[roomId]?.remove(fromDate)
    }

    fun clearRoom(roomId: RoomId): Unit = synchronized(messagesByRoom) {
        messagesByRoom[roomId]?.clear()
    }
}
