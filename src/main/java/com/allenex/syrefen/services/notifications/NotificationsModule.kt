package com.allenex.syrefen.services.notifications

import android.content.Context
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.locale.LocaleStore
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleNotifications = module {

    single<NotificationTokensRepository> {
        NotificationTokensRepositoryImpl(get<PreferenceStore>())
    }

    // TagStore is bound to NotificationsPresenterImpl while NotificationsPresenter is bound to
    // NotificationsProcessorImpl; each binding resolves only the interface named here.
    single<TagStore> {
        NotificationsPresenterImpl(get<PreferenceStore>())
    }

    single<NotificationsPresenter> {
        NotificationsProcessorImpl(
            get<NotificationsRepository>(),
            get<NotificationDisplay>(),
            get<AppStateSource>(),
            get<TraversalHolder>()
        )
    }

    // Bound by its concrete type; the config comes from the Koin property
    // "notifications.settings", which must be set before this single is first resolved.
    single {
        NotificationHubManager(
            androidContext(),
            getProperty<NotificationConfig>("notifications.settings"),
            get<LocaleStore>(),
            get<EventsManager>(),
            get<NotificationTokensRepository>(),
            get<TagStore>(),
            get<AuthService>()
        )
    }

}
