/*
 * Registers the app's services and its navigation objects as Koin singletons in two modules. Most
 * definitions are cast to an interface so that callers resolve them by that interface, and `bind`
 * exposes the same instance under further types. One preference store backs the current-event and
 * locale services, and file names, paths and language lists come from Koin properties. Two
 * services are built when Koin starts and have start() called. The rest are built on first lookup,
 * with each get() resolved by the constructor's parameter type.
 */
package com.allenex.syrefen.services

import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.AppStateTracker
import com.allenex.syrefen.services.app.AppStringsSource
import com.allenex.syrefen.services.app.AssetLocalizedStrings
import com.allenex.syrefen.services.app.CurrentEventRepository
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.config.AppDefaults
import com.allenex.syrefen.events.EventSyncAction
import com.allenex.syrefen.services.app.LogSender
import com.allenex.syrefen.services.app.UserFeedbackInteractor
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.Navigator
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.event.EventUpdateService
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.html.HtmlTextRenderer
import com.allenex.syrefen.services.navigation.SessionManager
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.services.theme.DynamicThemeApplier
import com.allenex.syrefen.services.locale.LocaleManager
import com.allenex.syrefen.services.locale.LocaleStore
import com.allenex.syrefen.services.notifications.data.NotificationsDatabase
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.services.notifications.data.NotificationsRepositoryImpl
import com.allenex.syrefen.services.time.TimeService
import com.allenex.syrefen.services.time.TimeServiceImpl
import com.allenex.syrefen.services.web.ArchiveLoader
import com.allenex.syrefen.services.web.WebArchiveLoader
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val koinModuleAppServices =
    module {
        single { SharedPreferencesStore(androidContext(), "syrefen-state") as PreferenceStore }
        single { CurrentEventRepository(get<PreferenceStore>()) as CurrentEventStore }
        // `bind` lets the same LocaleManager instance be injected as LocaleManager as well as
        // LocaleStore, rather than creating a second copy.
        single {
            LocaleManager(
                getProperty<Array<String>>("app.languages.supported"),
                getProperty<String>("app.languages.default"),
                get<PreferenceStore>()
            ) as LocaleStore
        } bind LocaleManager::class
        // createdAtStart builds this when Koin starts instead of on first lookup, so start() has
        // already run before any consumer receives it.
        single(createdAtStart = true) { AppStateTracker(androidApplication()).apply { start() } as AppStateSource }
        single {
            AssetLocalizedStrings(get(), get(), getProperty<String>("app.strings.filename-format")) as AppStringsSource
        }
        single { NotificationsDatabase.build(androidContext(), getProperty<String>("notifications.db.name")) }
        single { NotificationsRepositoryImpl(get<NotificationsDatabase>().notificationsDao()) as NotificationsRepository }
        // Also eager; each get() needs a matching definition in a loaded module, or creation fails
        // during Koin startup.
        single(createdAtStart = true) { TimeServiceImpl(get(), get(), get()).apply { start() } as TimeService }
        single { WebArchiveLoader(androidContext(), get(), getProperty<String>("assets.archives.path")) as ArchiveLoader }
        single { EventUpdateService(get()) }
        single {
            // One EventsManager instance answers requests for EventsManager, Events.Manager and
            // EventSyncAction.
            EventsManager(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        } bind Events.Manager::class bind EventSyncAction::class
        single { BadgeService(get()) }
        single {
            // subscribeToSettings() runs once, when this lazy singleton is first requested.
            DynamicThemeApplier(androidContext(), get(), AppDefaults.brandColor, AppDefaults.theme)
                .apply { subscribeToSettings() }
        }
        single { HtmlTextRenderer(androidContext()) as RichTextService }
        single { LogReporter() as LogSender }
        single { UserFeedbackInteractor(get(), get()) }
    }

val koinModuleNavigation =
    module {
        single { TraversalHolder() }
        // Requests for Navigator receive this same SessionManager.
        single { SessionManager() } bind Navigator::class
    }
