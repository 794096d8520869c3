/*
 * Room database holding the Auth history table, with Date columns stored through DateConverter;
 * rows are reached through authHistoryDao.
 */
package com.allenex.syrefen.auth.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.room.DateConverter

@Database(entities = [AuthHistoryItem::class], version = 1)
@TypeConverters(DateConverter::class)
abstract class AuthDatabase : RoomDatabase() {
    abstract val authHistoryDao: AuthHistoryDao

    companion object {
        /**
         * Each call builds a new database instance for the given file name.
         */
        fun create(context: Context, name: String): AuthDatabase =
            Room.databaseBuilder(context, AuthDatabase::class.java, name).build()
    }
}
