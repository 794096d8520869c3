/*
 * Wires the meetings feature into Koin. One database is built from the "meetings.db.name"
 * property, and its DAOs, the repository, the view factories and the presenter are all registered
 * as app-wide singletons. Koin creates most of them lazily the first time they are requested, so
 * the order of these declarations does not matter. The alarm service is the one exception: it is
 * built and started while Koin starts.
 */
package com.allenex.syrefen.meetings

import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.meetings.data.MeetingsDatabase
import com.allenex.syrefen.meetings.data.MeetingsRepositoryImpl
import com.allenex.syrefen.meetings.service.MeetingsAlarmStarter
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.meetings.ui.date.DateSelectionViewFactory
import com.allenex.syrefen.meetings.ui.date.DateSelectionViewFactoryImpl
import com.allenex.syrefen.meetings.ui.details.DefaultMeetingDetailsViewFactory
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsViewFactory
import com.allenex.syrefen.meetings.ui.interval.IntervalSelectionViewFactoryImpl
import com.allenex.syrefen.meetings.ui.interval.IntervalViewFactory
import com.allenex.syrefen.meetings.ui.intervals.DefaultIntervalsListPresenter
import com.allenex.syrefen.meetings.ui.intervals.IntervalsConfigureDialog
import com.allenex.syrefen.meetings.ui.intervals.IntervalsListPresenter
import com.allenex.syrefen.meetings.ui.list.MeetingViewFactory
import com.allenex.syrefen.meetings.ui.list.MeetingsViewFactoryImpl
import com.allenex.syrefen.meetings.ui.locations.list.LocationsViewFactory
import com.allenex.syrefen.meetings.ui.locations.list.LocationsViewFactoryImpl
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationViewFactory
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationViewFactoryImpl
import com.allenex.syrefen.services.meetings.DefaultMeetingsAlarmService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Meetings module.
 *
 * Provides dependencies for meetings service.
 */
val koinModuleMeetings = module {

    // database
    single { MeetingsDatabase.build(androidContext(), getProperty<String>("meetings.db.name")) }

    // dao
    single { get<MeetingsDatabase>().getMeetingDao() }
    // Each DAO comes from the same shared MeetingsDatabase single. Koin looks these up by their
    // return type.
    single { get<MeetingsDatabase>().getTimeSettingsDao() }
    single { get<MeetingsDatabase>().getLocationDao() }
    single { get<MeetingsDatabase>().getThemeHintDao() }

    // repository
    single<MeetingRepository> { MeetingsRepositoryImpl(get(), get()) }

    // context menu
    single<ContextAction> { IntervalsConfigureDialog() }

    // view factory
    single<MeetingViewFactory> { MeetingsViewFactoryImpl() }
    // Each factory is bound to its interface type, so every consumer that injects the interface
    // gets the same instance.
    single<DateSelectionViewFactory> { DateSelectionViewFactoryImpl() }
    single<MeetingDetailsViewFactory> { DefaultMeetingDetailsViewFactory() }
    single<IntervalViewFactory> { IntervalSelectionViewFactoryImpl() }

    // As a single, any state this presenter holds lasts as long as the Koin container and is
    // shared by every caller.
    single<IntervalsListPresenter> { DefaultIntervalsListPresenter() }

    single<LocationsViewFactory> { LocationsViewFactoryImpl() }
    single<EditLocationViewFactory> { EditLocationViewFactoryImpl() }

    // reminder alarms to set the meeting intervals: scheduled for the whole app from the start
    single<MeetingsAlarmStarter>(createdAtStart = true) {
        // Each get() is resolved by the type of the matching constructor parameter, so each one
        // needs a definition in a loaded module or start-up fails. createdAtStart builds this
        // single eagerly, and start() runs once on it, even if nothing ever injects
        // MeetingsAlarmStarter.
        DefaultMeetingsAlarmService(androidContext(), get(), get(), get(), get(), get(), get(), get(), get())
            .also { it.start() }
    }
}
