/*
 * Registers the attendee feature's dependencies with Koin as singletons, so each one is built on
 * first request and then shared. The repository pulls three other repositories and the shared
 * SyrefenDatabase from the container, so those must be registered in some loaded module before it
 * is resolved.
 */
package com.allenex.syrefen.attendees

import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.DefaultAttendeesRepository
import com.allenex.syrefen.attendees.data.MeetingStatusRepository
import com.allenex.syrefen.attendees.pager.AttendeesViewFactory
import com.allenex.syrefen.attendees.pager.AttendeesViewFactoryImpl
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsView
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsViewFactory
import com.allenex.syrefen.attendees.ui.search.AttendeesSearchViewFactory
import com.allenex.syrefen.attendees.ui.search.SearchViewFactory
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.meetingattendees.MeetingAttendeesRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import org.koin.dsl.module

val koinModuleAttendees = module {

    single<AttendeesRepository> {
        val contentRepository: ContentRepository = get()
        val profileRepository: ProfileRepository = get()
        val favoriteRepository: FavoriteRepository = get()
        // Both query objects come from the same database instance, and the attendee details
        // queries are passed as the schedule queries argument.
        val attendeeQueries = get<SyrefenDatabase>().attendeeQueries
        val scheduleQueries = get<SyrefenDatabase>().attendeeDetailsQueries

        // Arguments are positional, so their order must match the DefaultAttendeesRepository
        // constructor.
        DefaultAttendeesRepository(contentRepository,
                                   profileRepository,
                                   favoriteRepository,
                                   attendeeQueries,
                                   scheduleQueries)
    }

    // Meeting statuses of attendees (also injected as AttendeesMeetingsInteractor).
    single<MeetingStatusRepository> { MeetingAttendeesRepository(get()) }

    // The view factories need no dependencies and are bound to interface types, so callers must
    // request the interface.
    single<AttendeesViewFactory> {
        AttendeesViewFactoryImpl()
    }

    single<SearchViewFactory> {
        AttendeesSearchViewFactory()
    }

    // The instance is a factory but is bound as AttendeeDetailsView, so it is only found under
    // that type.
    single<AttendeeDetailsView> {
        AttendeeDetailsViewFactory()
    }
}
