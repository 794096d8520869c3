/*
 * Keeps at most one ObservableEvent alive and publishes each newly selected one on a
 * BehaviorRelay, which every stream here reads. Construction reopens the saved event with
 * open(false), while sync reopens or switches with open(true), deferred until subscribed. Until a
 * first selection the relay is empty, so subscribers get nothing.
 */
package com.allenex.syrefen.services.event

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventNameProvider
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.events.EventSyncAction
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.locale.LocaleStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Holds the open event. Opening another event stops the previous one; the id of the open event is
 * kept in the store, so the next start of the app opens it again.
 */
class EventsManager(
    private val context: Context,
    private val eventSettings: EventSettingsStore,
    private val eventStrings: EventStringsStore,
    private val eventUpdater: EventUpdateService,
    private val eventLocales: EventNameProvider,
    private val profiles: ProfileRepository,
    private val appState: AppStateSource,
    private val authService: AuthService,
    private val locales: LocaleStore,
    private val store: CurrentEventStore
) : Events.Manager, EventSyncAction {

    private val eventRelay = BehaviorRelay.create<Event2>()

    private var openEvent: ObservableEvent? = null

    init {
        val eventId = store.getCurrentEventId()

        // -1 means no event was saved; a failure to open is only logged.
        if (eventId != -1L) {
            select(eventId).open(false)
                .subscribe({}, { Logger2.warn(TAG, "Unable to open event %s", it, eventId) })
        }
    }

    override fun event(): Observable<Event2> = eventRelay

    fun observeEvent(): Observable<Event2> = event()

    fun events(): Observable<Event2> = event()

    val current: Observable<Event2> get() = event()

    /** The open event, or nothing when no event is open. */
    fun currentEvents(): Maybe<Event2> = Maybe.defer {
        // The defer reads the relay when subscribed, not when currentEvents is called.
        eventRelay.value?.let { Maybe.just(it) } ?: Maybe.empty<Event2>()
    }

    fun open(): Maybe<Event2> = currentEvents()

    fun observeEventState(): Observable<EventState> =
        eventRelay.switchMap { event -> event.observeSettings().map { EventState(event, it) } }

    /**
     * Opens the event (making it the open one) and completes once its settings are loaded; the
     * content is updated from the server.
     */
    override fun sync(eventId: Long): Completable = Completable.defer { select(eventId).open(true) }

    /**
     * Synchronized so that the compare, dispose, save and publish steps of one call aren't
     * interleaved with another call's.
     */
    @Synchronized
    private fun select(eventId: Long): ObservableEvent {
        openEvent?.let {
            // The same id returns the running event as it is, without saving or publishing again.
            if (it.stableId == eventId) return it

            // The previous event is disposed before the next one is built or published.
            it.dispose()
        }

        // The id is saved before the event is built, so the saved id changes even if opening the
        // new event later fails.
        store.setCurrentEventId(eventId)

        val event = ObservableEvent(
            eventId, context, eventSettings, eventStrings, eventUpdater, eventLocales,
            profiles, appState, authService, locales
        )

        openEvent = event
        // Published last, once openEvent already points at the new event.
        eventRelay.accept(event)

        return event
    }

    private companion object {
        const val TAG = "Events"
    }
}
