/*
 * Wires the events feature into Koin as singletons: a Room database whose file name comes from a
 * Koin property, a repository built from that database's DAO and the SQLDelight event-public-id
 * queries, and the list and details view factories.
 */
package com.allenex.syrefen.multievent

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.multievent.data.EventsDatabase
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.data.RoomEventsRepository
import com.allenex.syrefen.multievent.ui.details.DetailsViewFactory
import com.allenex.syrefen.multievent.ui.details.DetailsViewFactoryImpl
import com.allenex.syrefen.multievent.ui.list.DefaultEventsViewProvider
import com.allenex.syrefen.multievent.ui.list.EventsViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleEvents = module {
    single {
        // Needs the events.db.name property to be set before the first lookup.
        EventsDatabase.buildDatabase(androidContext(), getProperty<String>("events.db.name"))
    }
    single<EventsRepository> {
        RoomEventsRepository(
            get<EventsDatabase>().eventsDao,
            get<SyrefenDatabase>().eventPublicIdQueries
        )
    }
    single<EventsViewFactory> { DefaultEventsViewProvider() }
    single<DetailsViewFactory> { DetailsViewFactoryImpl() }
}
