/*
 * Room database holding only the profile table and exposing its DAO, where create builds an
 * instance backed by a database with the given name.
 */
package com.allenex.syrefen.profile.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ProfileEntity::class], version = 1)
internal abstract class ProfilesDatabase : RoomDatabase() {
    companion object {

        fun create(context: Context, name: String) =
            Room.databaseBuilder(context, ProfilesDatabase::class.java, name).build()
    }

    abstract fun profilesDao(): ProfileDao
}
