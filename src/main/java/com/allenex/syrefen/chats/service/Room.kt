/*
 * Pairs a room id with its ChatRoom status as one immutable value.
 */
package com.allenex.syrefen.chats.service

import com.allenex.syrefen.chats.data.ChatRoom

data class RoomState(val id: String, val status: ChatRoom.Status)
