/*
 * Registers EventUpdateManager as the single Koin-provided EventUpdates for the app.
 */
package com.allenex.syrefen.services.update

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleEventUpdater = module {

    // Constructor arguments are resolved from Koin by type in parameter order, and the image path
    // comes from the "assets.images.path" property.
    single<EventUpdates> { EventUpdateManager(androidContext(), get(), get(), getProperty("assets.images.path"), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

}
