/*
 * Saves a pushed message in a single transaction. The room's unread count goes up only when the
 * message is new, comes from someone other than the profile, and arrives while the app is in the
 * background.
 */
package com.allenex.syrefen.chats.data

import app.data.room.completableInTransaction

/**
 * ChatRepository on the chats database.
 */
class RoomChatsRepository(private val database: ChatsDatabase) : ChatRepository {

    private val dao = database.chatDao()

    override fun saveMessageFromNotification(message: ChatMessage, profileId: Long, inBackground: Boolean) =
            database.completableInTransaction {
                // This check runs before the save, because after the save the row always exists
                // and a repeated push would be counted twice.
                val known = database.query("select 1 from chat_messages where id = ?", arrayOf(message.id)).use { it.moveToFirst() }
                // Copies in any local id already stored under this id, because saveMessage's
                // insert or replace would otherwise overwrite it with null.
                dao.saveMessage(message.copy(localId = dao.getMessageLocalId(message.id)))
                if (!known && inBackground && message.attendeeId != profileId) {
                    database.openHelper.writableDatabase.execSQL("update chat_rooms set unread = unread + 1 where id = ?", arrayOf<Any>(message.roomId))
                }
            }
}
