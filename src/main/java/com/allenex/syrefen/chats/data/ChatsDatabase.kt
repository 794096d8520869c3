/*
 * Declares the Room database of the chats module. It hands out the three data-access objects and
 * can wipe every table at once. It is built only through the companion's create.
 */
package com.allenex.syrefen.chats.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.allenex.syrefen.chats.service.ChatDataStore
import com.allenex.syrefen.chats.ui.chats.ChatsRepository
import com.allenex.syrefen.chats.ui.messages.MessagesRepository

/**
 * The chats database (ChatsDatabase_Impl holds its schema).
 */
abstract class ChatsDatabase : RoomDatabase() {

    abstract fun chatDao(): ChatDataStore

    abstract fun messageDao(): MessagesRepository

    abstract fun roomDao(): ChatsRepository

    /** Empties every table (ChatsDatabase_Impl leaves this to the database class). */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        // The four deletes share one transaction on the writable handle, so either every table is
        // emptied or, if one delete fails, none is.
        runInTransaction {
            // Only these four fixed table names are put into the statement.
            listOf("chat_rooms_users", "chat_messages", "chat_users", "chat_rooms").forEach { db.execSQL("DELETE FROM `$it`") }
        }
    }

    companion object FACTORY {
        /**
         * Opens the database file called name with Room's default settings, creating it on first
         * use.
         */
        fun create(context: Context, name: String): ChatsDatabase =
                Room.databaseBuilder(context, ChatsDatabase::class.java, name).build()
    }
}
