/*
 * Provides one shared SQLDelight database, built by DatabaseFactory over an Android SQLite driver.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.db.sqldelight.DatabaseFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleCoreDatabase = module {
    single {
        // The driver takes the factory's schema to create the database file, whose name comes from
        // the core.db.name property.
        DatabaseFactory.create(
            AndroidSqliteDriver(
                schema = DatabaseFactory.schema,
                context = androidContext(),
                name = getProperty<String>("core.db.name")
            )
        )
    }
}
