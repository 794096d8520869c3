package com.allenex.syrefen.polls.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Abstract base class for the RoomDatabase.
 */
@Database(entities = [Poll::class, PollSession::class], version = 1)
abstract class PollsDatabase : RoomDatabase() {
    /**
     * Returns the DAO for the polls.
     */
    abstract fun getPollsDao(): PollsDao

    /**
     * Contains methods for creating the database.
     */
    companion object {
        /**
         * No migrations are registered, so changing the schema without raising the version and
         * adding a migration makes opening fail.
         */
        fun create(context: Context, name: String): PollsDatabase =
            Room.databaseBuilder(context, PollsDatabase::class.java, name)
                .build()
    }
}
