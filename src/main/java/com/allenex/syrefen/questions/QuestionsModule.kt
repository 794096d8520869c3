/*
 * Koin module for the questions feature. It provides one Room database, a sync updater started as
 * soon as Koin starts, and a repository that reads through the same database's DAO.
 */
package com.allenex.syrefen.questions

import app.data.room.createTransactionHandler
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.questions.data.QuestionsDatabase
import com.allenex.syrefen.questions.data.QuestionsRepository
import com.allenex.syrefen.questions.data.QuestionsRepositoryImpl
import com.allenex.syrefen.questions.sync.QuestionsUpdater
import com.allenex.syrefen.questions.sync.SyncScheduler
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val koinModuleQuestions = module {

    single {
        // The file name is read from the Koin property questions.db.name.
        QuestionsDatabase.buildDatabase(androidApplication(), getProperty("questions.db.name"))
    }

    // Nothing else starts the sync: it is created and started when Koin starts.
    single<SyncScheduler>(createdAtStart = true) {
        val database = get<QuestionsDatabase>()
        // The device id is read once, when this single is created.
        QuestionsUpdater(
                get<DeviceIdProvider>().deviceId,
                get(),
                get(),
                database.interactor(),
                database.createTransactionHandler(),
                get(),
                get(),
                get(),
                get()).also { it.start() }
    }

    single<QuestionsRepository> {
        // Uses the same database single as the updater, so both work on one database.
        QuestionsRepositoryImpl(get<QuestionsDatabase>().dao())
    }
}
