/*
 * Declares the Room database over the question, like and count entities, converting Date fields
 * through DateConverter, and exposes two DAO accessors; buildDatabase opens it by file name.
 */
package com.allenex.syrefen.questions.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.room.DateConverter
import com.allenex.syrefen.questions.sync.QuestionDao

@Database(
        version = 11,
        entities = [Question2::class,
            QuestionLike2::class,
            QuestionsCount2::class
        ]
)
@TypeConverters(DateConverter::class)
abstract class QuestionsDatabase : RoomDatabase() {

    abstract fun interactor(): QuestionDao

    abstract fun dao(): QuestionsDao

    companion object {
        /**
         * No migrations are added here, so Room fails to open a file created with an older schema
         * version.
         */
        fun buildDatabase(context: Context, name: String): QuestionsDatabase = Room
                .databaseBuilder(context, QuestionsDatabase::class.java, name)
                .build()
    }
}
