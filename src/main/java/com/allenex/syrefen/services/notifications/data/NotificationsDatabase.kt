/*
 * Room database holding only the Notification table at schema version 1, with schema export off;
 * build opens it under the given file name and the DAO comes from it.
 */
package com.allenex.syrefen.services.notifications.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(Notification::class), version = 1, exportSchema = false)
abstract class NotificationsDatabase : RoomDatabase() {
    abstract fun notificationsDao(): NotificationsDao

    companion object {
        /**
         * Each call builds a separate instance, with no migrations registered.
         */
        fun build(context: Context, name: String): NotificationsDatabase {
            return Room.databaseBuilder(context, NotificationsDatabase::class.java, name).build()
        }
    }
}
