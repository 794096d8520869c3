/*
 * Declares the Koin bindings for favorites: a repository over the database's favorite queries, a
 * favorites manager backed by FavoritesService, and an alarm scheduler built through a factory.
 */
package com.allenex.syrefen.favorites

import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.favorites.data.DefaultFavoritesRepository
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.services.favorites.FavoritesAlarmScheduler
import com.allenex.syrefen.services.favorites.FavoritesService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

public val koinModuleFavorites = module {
    single<FavoriteRepository> {
        DefaultFavoritesRepository(get<SyrefenDatabase>().favoriteQueries)
    }

    // The sync service and the reminder alarms run for the whole app: both are created and
    // started when Koin starts.
    single<FavoritesManager>(createdAtStart = true) {
        // Each bare get() is resolved by Koin from the type of the matching constructor parameter;
        // the device id is read when this singleton is built.
        FavoritesService(get<DeviceIdProvider>().deviceId, get(), get(), get(), get(), get(), get(), get())
            .also { it.start() }
    }

    single<AlarmScheduler>(createdAtStart = true) {
        // The factory takes the device id and three resolved dependencies, and create receives the
        // Android context from Koin.
        FavoritesAlarmScheduler.Factory(get<DeviceIdProvider>().deviceId, get(), get(), get())
            .create(androidContext())
            .also { it.start() }
    }
}
