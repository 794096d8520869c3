package com.allenex.syrefen.favorites

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.favorites.data.DefaultFavoritesRepository
import com.allenex.syrefen.favorites.data.FavoriteRepository
import org.koin.dsl.module

/**
 * Registers one shared favorites repository built on the database's favorite queries, so the
 * database must be declared in Koin too.
 */
public val koinModuleFavorites = module {
    single<FavoriteRepository> {
        DefaultFavoritesRepository(get<SyrefenDatabase>().favoriteQueries)
    }
}
