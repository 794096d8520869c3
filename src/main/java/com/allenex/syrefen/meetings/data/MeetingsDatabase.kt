/*
 * Room database of the meetings module with four tables, one per entity, each reached through its
 * own DAO getter whose body Room generates.
 */
package com.allenex.syrefen.meetings.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The meetings database (implementation: MeetingsDatabase_Impl).
 */
@Database(
    entities = [Meeting::class, MeetingTimeSettings::class, LocalMeetingLocation::class, MeetingThemeHint::class],
    version = 1
)
abstract class MeetingsDatabase : RoomDatabase() {

    abstract fun getMeetingDao(): MeetingDao

    abstract fun getLocationDao(): MeetingLocationDao

    abstract fun getThemeHintDao(): ThemeHintDao

    abstract fun getTimeSettingsDao(): MeetingsTimeSettingsDao

    companion object {
        /**
         * Each call builds a new database object for the given name, and no migrations are added.
         */
        fun build(context: Context, name: String): MeetingsDatabase =
            Room.databaseBuilder(context, MeetingsDatabase::class.java, name).build()
    }
}
