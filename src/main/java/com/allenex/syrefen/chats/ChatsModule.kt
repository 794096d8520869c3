/*
 * Wires the chat feature into Koin as singletons, so every lookup shares one instance per
 * container. A single chats database is created lazily on first use, and its DAOs are exposed
 * under the repository and store interfaces. A chat service is built eagerly from that database
 * plus services defined in other modules. The view factories take no dependencies.
 */
package com.allenex.syrefen.chats

import com.allenex.syrefen.chats.contract.MessageViewFactory
import com.allenex.syrefen.chats.data.ChatRepository
import com.allenex.syrefen.chats.data.ChatsDatabase
import com.allenex.syrefen.chats.data.RoomChatsRepository
import com.allenex.syrefen.chats.service.ChatDataStore
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.ChatServiceImpl
import com.allenex.syrefen.chats.service.ChatServiceRepository
import com.allenex.syrefen.chats.ui.chat.ChatViewFactory
import com.allenex.syrefen.chats.ui.chat.ChatViewModelImpl
import com.allenex.syrefen.chats.ui.chats.ChatItemViewFactory
import com.allenex.syrefen.chats.ui.chats.ChatsRepository
import com.allenex.syrefen.chats.ui.chats.ChatsViewFactoryImpl
import com.allenex.syrefen.chats.ui.messages.ChatMessagesViewFactory
import com.allenex.syrefen.chats.ui.messages.MessagesRepository
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.notifications.NotificationService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleChats = module {

    // The database name comes from a Koin property, which must be loaded before this is first
    // resolved; without a default, a missing key makes creation fail.
    single<ChatsDatabase> { ChatsDatabase.FACTORY.create(androidContext(), getProperty<String>("chats.db.name")) }
    // Both DAO bindings come from the same database singleton, so messages and rooms share one
    // connection.
    single<MessagesRepository> { get<ChatsDatabase>().messageDao() }
    single<ChatsRepository> { get<ChatsDatabase>().roomDao() }
    // ChatDataStore is bound to the DAO here, while ChatService is given ChatServiceRepository as
    // its chats repository instead.
    single<ChatDataStore> { get<ChatsDatabase>().chatDao() }

    // This and the service repository below are separate objects that wrap the same database.
    single<ChatRepository> { RoomChatsRepository(get<ChatsDatabase>()) }

    single<ChatServiceRepository> { ChatServiceRepository(get<ChatsDatabase>()) }
    // Made, and started, with the application's Koin: it keeps a chat session per signed-in profile while
    // the app is in the foreground.
    single<ChatService>(createdAtStart = true) {
        // All of these bindings and the server URL property must resolve when Koin starts, or
        // startup fails. Calling start() inside the definition runs it only once, before the
        // instance is returned.
        ChatServiceImpl(
            serverUrl = getProperty<String>("chats.server.url"),
            eventSettings = get<EventSettingsStore>(),
            contentInfo = get<ContentRepository>(),
            profiles = get<ProfileRepository>(),
            chatsRepository = get<ChatServiceRepository>(),
            appPreferences = get<PreferenceStore>(),
            appState = get<AppStateSource>(),
            notificationsPresenter = get<NotificationService>()
        ).also { it.start() }
    }

    // These factories are built without arguments and keep no injected state.
    single<ChatViewFactory> { ChatViewModelImpl() }
    single<ChatItemViewFactory> { ChatsViewFactoryImpl() }
    single<MessageViewFactory> { ChatMessagesViewFactory() }
}
