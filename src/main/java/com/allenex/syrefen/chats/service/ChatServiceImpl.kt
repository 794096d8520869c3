/*
 * Keeps one chat session per event that the signed-in profiles may chat in, and starts or stops
 * those sessions as the app moves between foreground and background and as profiles or event
 * settings change. The app state drives a chain of switchMaps: in the foreground, profiles become
 * chat users, each user's event name and settings are watched, and only users whose groups match
 * the event's chats component are kept. Under the map's lock, that user list is diffed against the
 * sessions map, and the current sessions are then pushed to the relay. Until start runs, session
 * finds nothing and listSessions yields only the empty default.
 */
package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.content.entities.EventComponent
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.chats
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.notifications.NotificationService
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class ChatServiceImpl(private val serverUrl: String,
                      private val eventSettings: EventSettingsStore,
                      private val contentInfo: ContentRepository,
                      private val profiles: ProfileRepository,
                      private val chatsRepository: ChatServiceRepository,
                      private val appPreferences: PreferenceStore,
                      private val appState: AppStateSource,
                      private val notificationsPresenter: NotificationService) : ChatService {

    /**
     * Keyed by event id; insertion order makes the published list follow the order in which
     * sessions were started.
     */
    private val sessions = LinkedHashMap<Long, GarneVanSession>()
    /**
     * Starts with an empty list so every subscriber gets a value at once, followed by the latest
     * list after each change.
     */
    private val sessionsRelay = BehaviorRelay.createDefault(emptyList<ChatSession>())
    private val sessionCache = RoomFetchCache()

    override fun start() {
        appState.observeState
                .subscribeOn(Schedulers.io())
                .switchMap(UsersLoader(profiles, contentInfo, eventSettings))
                .subscribe(Consumer { users ->
                    synchronized(sessions) {
                        // Stop sessions of events that are gone and start sessions for new events
                        val newEvents = users.map { it.eventId }
                        sessions.keys.apply {
                            // Both differences are new collections, so removing from the map
                            // inside the loops does not disturb iteration. Example: keys {1, 2}
                            // and new events [2, 3] give removing {1} and adding [3].
                            val removingEvents = this - newEvents
                            val addingEvents = newEvents - this

                            removingEvents.forEach {
                                sessions[it]?.stopSession()
                                sessions.remove(it)
                            }

                            addingEvents.forEach {
                                // If several users share an event id, the first one in list order
                                // supplies the credentials.
                                users.find { user -> user.eventId == it }?.let { user ->
                                    val config = ChatServerConfig(serverUrl, it, user.profileId, user.password)
                                    val session = GarneVanSession(config, chatsRepository, appPreferences, notificationsPresenter, sessionCache)
                                    sessions[it] = session
                                    session.startSession()
                                }
                            }

                            // Publishes a copy, so subscribers never hold the live values view of
                            // the map.
                            sessionsRelay.accept(sessions.values.toList())
                        }
                    }
                }, ErrorLogger)
    }

    override fun session(eventId: Long): Maybe<ChatSession> {
        // Evaluated at subscription time and completes empty when no session exists for the event.
        return Maybe.fromCallable(Callable { sessions[eventId] })
    }

    override fun listSessions(): Observable<List<ChatSession>> {
        return sessionsRelay
    }

    private class UsersLoader(private val profiles: ProfileRepository, private val contentInfo: ContentRepository, private val eventSettings: EventSettingsStore) : Function<AppState, ObservableSource<out List<ChatServiceUser>>> {

        override fun apply(state: AppState): ObservableSource<out List<ChatServiceUser>> {
            return if (state == AppState.FOREGROUND) {
                // distinctUntilChanged skips equal user lists, so a repeated profile emission does
                // not restart the per-user watches.
                profiles.observeAll()
                        .map(ProfileMapper)
                        .distinctUntilChanged()
                        .switchMap(UserComponentsLoader(contentInfo, eventSettings))
                        .distinctUntilChanged()
            } else {
                Observable.just(emptyList())
            }
        }

        private object ProfileMapper : Function<List<ProfileEntity>, List<ChatServiceUser>> {

            override fun apply(profiles: List<ProfileEntity>): List<ChatServiceUser> {
                return profiles.map { ChatServiceUser(it.id, it.chatPassword, it.eventId, Acl(it.groups)) }
            }
        }
    }

    private class UserComponentsLoader(private val contentInfo: ContentRepository, private val eventSettings: EventSettingsStore) : Function<List<ChatServiceUser>, ObservableSource<out List<ChatServiceUser>>> {

        override fun apply(users: List<ChatServiceUser>): ObservableSource<out List<ChatServiceUser>> {
            return if (users.isEmpty()) {
                // Handled separately because combineLatest over no sources emits no list at all,
                // which would leave old sessions running.
                Observable.just(emptyList())
            } else {
                // Emits only once every user's chain has produced a value, then again on any
                // change; emitted pairs keep the order of users.
                Observable.combineLatest(users.map { user ->
                    contentInfo.observeName(user.eventId)
                                     .switchMap(SettingsLoader(user, eventSettings))
                                     .map(ComponentsExtractor)
                                     .distinctUntilChanged()
                                     .map(UserComponentsPair(user))
                }, ComponentFilter)
            }
        }

        private class SettingsLoader(private val user: ChatServiceUser,
                                     private val eventSettings: EventSettingsStore) : Function<String, ObservableSource<out EventSettings>> {

            override fun apply(it: String) = eventSettings.watch(user.eventId, it)
        }

        private object ComponentsExtractor : Function<EventSettings, List<EventComponent>> {

            override fun apply(it: EventSettings) = it.components
        }

        private class UserComponentsPair(private val user: ChatServiceUser) : Function<List<EventComponent>, Pair<ChatServiceUser, List<EventComponent>>> {

            override fun apply(components: List<EventComponent>) = user to components
        }

        // Keeps only users whose groups have access to the event's chats component
        private object ComponentFilter : Function<Array<Any>, List<ChatServiceUser>> {

            override fun apply(output: Array<Any>): List<ChatServiceUser> {
                // The cast holds because every combined source ends in UserComponentsPair.
                // Example: a user in group a with a chats component open to groups a and b is kept
                // if intersects reports the overlap, while a user whose event has no chats
                // component is dropped.
                return output.map { it as Pair<ChatServiceUser, List<EventComponent>> }
                        .mapNotNull { (user, components) ->
                            components.chats()?.takeIf { user.groups.intersects(it.groups) }?.let { user }
                        }
            }
        }
    }

    private object ErrorLogger : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            // Only logs; after an error the subscription made in start has terminated, so later
            // state changes no longer update sessions.
            Logger2.warn("Chat", t.message)
        }
    }
}
