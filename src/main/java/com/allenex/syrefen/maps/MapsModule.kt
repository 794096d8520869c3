/*
 * Wires the maps feature into Koin: SQLDelight query groups from the database feed three
 * repositories, and the pager and location-map factories are built with no arguments.
 */
package com.allenex.syrefen.maps

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.maps.data.DefaultLocationsRepository
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.data.MapReader
import com.allenex.syrefen.maps.data.MapRepository
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.maps.data.SqlMapRepository
import com.allenex.syrefen.maps.ui.location.LocationMapFactory
import com.allenex.syrefen.maps.ui.location.LocationMapFactoryImpl
import com.allenex.syrefen.maps.ui.pager.MapPagerFactory
import com.allenex.syrefen.maps.ui.pager.MapPagerViewFactory
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every binding is a single, so each interface resolves to one shared instance built on first
 * request from the same SyrefenDatabase.
 */
val koinModuleMaps = module {
    // Resolvable only as MapStorage, not as SqlMapRepository, because the type argument fixes the
    // registered type.
    single<MapStorage> {
        val db = get<SyrefenDatabase>()
        SqlMapRepository(
            db.globalMapQueries,
            db.globalMapPinQueries,
            db.indoorMapQueries,
            db.indoorMapPinQueries,
            db.indoorMapToPinQueries,
            db.indoorMapInfoQueries
        )
    }

    // With no type argument this registers InternalMapsRepository itself, and bind also exposes
    // that same instance as MapReader; Koin fills the last get() from the constructor's parameter
    // type.
    single {
        val db = get<SyrefenDatabase>()
        InternalMapsRepository(
            db.globalMapQueries,
            db.globalMapPinQueries,
            db.indoorMapQueries,
            db.indoorMapPinQueries,
            db.indoorMapInfoQueries,
            get()
        )
    } bind MapReader::class

    // The second get() resolves the ContentRepository that DefaultLocationsRepository takes.
    single<MapRepository> {
        DefaultLocationsRepository(
            get<SyrefenDatabase>().locationQueries,
            get()
        )
    }

    single<MapPagerFactory> { MapPagerViewFactory() }

    single<LocationMapFactory> { LocationMapFactoryImpl() }

}
