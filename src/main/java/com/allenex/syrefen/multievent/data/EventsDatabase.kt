/*
 * Declares a Room database that holds only the Event table at schema version 1 and is opened by
 * file name through buildDatabase.
 */
package com.allenex.syrefen.multievent.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.room.ColorConverter
import app.data.room.DateConverter
import app.data.room.ThemeConverter

@androidx.room.Database(
    entities = [
        Event::class
    ],
    version = 1
)
/**
 * Each non-primitive Event column needs a converter here: Date, Theme, Color and both state enums.
 */
@androidx.room.TypeConverters(
    DateConverter::class,
    ThemeConverter::class,
    ColorConverter::class,
    Event.ReadyState.ReadyStateConverter::class,
    Event.RegistrationState.RegistrationStateConverter::class)
abstract class EventsDatabase : RoomDatabase() {

    abstract val eventsDao: EventsDao

    companion object {

        /**
         * Each call builds a new instance; the Koin single keeps one for the whole app.
         */
        fun buildDatabase(context: Context, name: String): EventsDatabase {
            return Room.databaseBuilder(
                context, EventsDatabase::class.java,
                name
            ).build()
        }
    }

}
