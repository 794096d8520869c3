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
import org.koin.dsl.bind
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

    single<NotificationDisplay> { AndroidNotificationDisplay(androidContext()) }

    single<LocalNotificationNavigator> { LocalNotificationHandler(androidContext()) }

    // The handler of each kind of notification: shows it when it arrives, opens it when it is tapped.
    single<NotificationsPresenter> {
        NotificationsProcessorImpl(
            get<NotificationsRepository>(),
            get<NotificationDisplay>(),
            get<AppStateSource>(),
            get<TraversalHolder>()
        ).apply {
            addHandler(Notification.Alert::class, NotificationHandlerAlert(get(), get(), get(), get()))
            addHandler(Notification.Chat::class, NotificationHandlerChat(get(), get(), get(), get(), get(), get(), get(), get()))
            addHandler(Notification.Meeting::class, NotificationHandlerMeeting(get(), get(), get(), get(), get(), get(), get()))
            addHandler(Notification.Poll::class, NotificationHandlerPolls(get(), get(), get(), get(), get(), get(), get()))
            addHandler(Notification.Web::class, NotificationHandlerWeb(get(), get(), get(), get()))
            addHandler(Notification.Session::class, SessionNotifier(get(), get()))
            addHandler(Notification.MeetingsTimeSettings::class, MeetingsTimeNotifier(get(), get(), get(), get()))
        }
    } bind NotificationService::class

    // Bound by its concrete type; the config comes from the Koin property
    // "notifications.settings", which must be set before this single is first resolved.
    // Made, and started, with the application's Koin: it registers the device on the notification hub and
    // follows the locale, the opened event and the signed-in users with its tags.
    single(createdAtStart = true) {
        NotificationHubManager(
            androidContext(),
            getProperty<NotificationConfig>("notifications.settings"),
            get<LocaleStore>(),
            get<EventsManager>(),
            get<NotificationTokensRepository>(),
            get<TagStore>(),
            get<AuthService>()
        ).also { it.start() }
    }

}
