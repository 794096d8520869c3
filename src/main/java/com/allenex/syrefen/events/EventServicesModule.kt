/*
 * Registers each event service as a Koin singleton bound to its interface. File-backed stores are
 * rooted in the app's files directory. Other dependencies are resolved by type through get(), so
 * the order of the definitions does not matter.
 */
package com.allenex.syrefen.events

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleEventServices = module {
    single<EventPreferenceStore> {
        EventPreferences(androidContext())
    }
    single<EventSettingsStore> {
        EventSettingsFileStore(androidContext().filesDir)
    }
    single<EventStringsStore> {
        EventStringsFileStore(androidContext().filesDir)
    }
    single<ContentRepository> {
        ContentInfoRepository(get())
    }
    single<EventNameProvider> {
        DefaultEventLocaleRepository(get(), get(), get())
    }
    single<EventTextProvider> {
        EventDescriptionProvider(get(), get())
    }
    single<EventFlagSource> {
        EventProfileFlags(get(), get(), get())
    }
    // The factory takes five dependencies, each resolved by type from the registered singletons.
    single<DatabaseInstallerFactory> {
        BrandedEventManagerFactory(get(), get(), get(), get(), get())
    }
}
