/*
 * Registers three Koin singletons: the polls database, named by the polls.db.name property with
 * polls.db as the default; a repository over its DAO; and the syncer. Koin builds the syncer
 * eagerly at start, and it is started as soon as it is built.
 */
package com.allenex.syrefen.polls

import com.allenex.syrefen.polls.data.PollsDatabase
import com.allenex.syrefen.polls.data.PollsRepository
import com.allenex.syrefen.polls.data.RoomPollsRepository
import com.allenex.syrefen.polls.mapping.PollsSync
import com.allenex.syrefen.polls.mapping.PollsSyncer
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Polls of the sessions: the local store the session screens read, and its sync with the server,
 * started when Koin starts.
 */
val koinModulePolls = module {

    single { PollsDatabase.create(androidApplication(), getProperty("polls.db.name", "polls.db")) }

    single<PollsRepository> { RoomPollsRepository(get<PollsDatabase>().getPollsDao()) }

    single<PollsSync>(createdAtStart = true) {
        PollsSyncer(get(), get(), get(), get(), get()).also { it.start() }
    }
}
