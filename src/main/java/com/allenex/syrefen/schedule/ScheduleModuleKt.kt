/*
 * Registers the schedule feature's dependencies in a Koin module. Storage interfaces are bound to
 * repositories built from query objects of one SyrefenDatabase, and view factories and a details
 * presenter are bound to plain constructors. Each binding is a single, so Koin builds it on first
 * request and returns that same instance afterwards.
 */
package com.allenex.syrefen.schedule

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.schedule.data.DefaultAdvertisementRepository
import com.allenex.syrefen.schedule.data.DefaultSessionsRepository
import com.allenex.syrefen.schedule.data.DefaultTagsRepository
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.data.ScheduleState
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.schedule.ui.details.DefaultDetailsPresenter
import com.allenex.syrefen.schedule.ui.details.DetailsPresenter
import com.allenex.syrefen.schedule.ui.filters.TagsSelectionViewFactory
import com.allenex.syrefen.schedule.ui.filters.TagsViewFactory
import com.allenex.syrefen.schedule.ui.list.SessionViewFactory
import com.allenex.syrefen.schedule.ui.list.SessionsViewFactory
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerViewFactory
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerViewFactoryImpl
import com.allenex.syrefen.schedule.ui.search.ScheduleSearchViewFactory
import com.allenex.syrefen.schedule.ui.search.SearchItemFactory
import org.koin.dsl.module

/**
 * Each get() inside a definition is resolved by the type expected at that argument position; if
 * the container has no matching binding, resolution throws when the definition first runs.
 */
val koinModuleSchedule = module {
    // Callers asking for ScheduleState receive this SchedulePreferences, built with one dependency
    // resolved from the container.
    single<ScheduleState> { SchedulePreferences(get()) }
    single<SessionDao> {
        // The database is fetched once per definition and its query properties are passed in
        // constructor order; the two leading get() arguments are resolved by parameter type.
        val database = get<SyrefenDatabase>()
        DefaultSessionsRepository(
            get(),
            get(),
            database.sessionQueries,
            database.sessionDetailsQueries,
            database.sessionGroupQueries,
            database.sessionAttachmentQueries,
            database.sessionLocationQueries,
            database.sessionSpeakerQueries,
            database.sessionTagQueries,
            database.scheduleQueries,
            database.tagSelectedQueries
        )
    }
    // Shares database.scheduleQueries with the SessionDao binding.
    single<TagDao> {
        val database = get<SyrefenDatabase>()
        DefaultAdvertisementRepository(
            get(),
            get(),
            database.advertisementQueries,
            database.advertisementGroupQueries,
            database.advertisementLocationQueries,
            database.scheduleQueries
        )
    }
    // Shares database.tagSelectedQueries with the SessionDao binding.
    single<ScheduleRecordDao> {
        // Unlike the other repositories, this one takes one container-resolved argument before its
        // query objects.
        val database = get<SyrefenDatabase>()
        DefaultTagsRepository(
            get(),
            database.tagQueries,
            database.tagSelectedQueries
        )
    }

    // These factories and the presenter take no constructor arguments, so building them needs no
    // other binding.
    single<SessionViewFactory> { SessionsViewFactory() }
    single<SearchItemFactory> { ScheduleSearchViewFactory() }
    single<SchedulePagerViewFactory> { SchedulePagerViewFactoryImpl() }
    single<TagsViewFactory> { TagsSelectionViewFactory() }
    single<DetailsPresenter> { DefaultDetailsPresenter() }
}
