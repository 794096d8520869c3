package com.allenex.syrefen.services.event

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.events.EventNameProvider
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.locale.AppLocale
import com.allenex.syrefen.services.locale.LocaleStore
import com.allenex.syrefen.auth.service.AuthService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

internal class ObservableEvent(
    private val eventId: Long,
    private val context: Context,
    private val eventSettings: EventSettingsStore,
    private val eventStrings: EventStringsStore,
    private val eventUpdater: EventUpdateService,
    private val eventLocales: EventNameProvider,
    private val profiles: ProfileRepository,
    appStateService: AppStateSource,
    authService: AuthService,
    private val locales: LocaleStore
) : Event2 {

    /** Represent {@link EventSettings} state in the inner stream. */
    private val settingsRelay = BehaviorRelay.create<EventSettings>()

    /** Represent event components state in the inner stream. */
    private val componentsRelay = BehaviorRelay.createDefault(listOf<EventComponent<*>>())

    /** Components most recently prepared for the relay, accessed under the instance lock. */
    private var currentComponents: List<EventComponent<*>> = listOf()

    /** Represent {@link EventStrings} state in the inner stream. */
    private val stringsRelay = BehaviorRelay.create<EventStrings>()

    private val componentFactory = EventComponentFactory()

    /** Stores subscriptions which should be disposed of at the end. */
    private val disposables = CompositeDisposable()

    /** Provides sequence number for update requests. */
    private val sequence = AtomicLong()

    /** Posts actions to the main thread. */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Stable ID of the event. */
    override val stableId: Long = eventId

    /**
     * @param refresh refresh content of the event from the server.
     */
    fun open(refresh: Boolean): Completable =
        eventLocales.getAppLocale(eventId)
            .doOnSuccess {
                Logger2.debug("Event", "Opening event [event = %s, locale = %s]", eventId, it)
            }
            .map { EventData(locale = it, updateRequired = refresh) }
            .flatMap(this::loadSettings)
            .flatMap(this::loadStrings)
            .map(this::resolveComponents)
            .doOnSuccess { publishSettings(it.settings) }
            .doOnSuccess { publishStrings(it.strings) }
            .doOnSuccess { updateComponents(it.components) }
            .doOnSuccess {
                // The update runs in the background and its result reaches subscribers through
                // refresh(), not through this Completable.
                if (it.updateRequired) {
                    Logger2.debug(
                        "Event", "Update event content by open request [event = %s, locale = %s]",
                        eventId, it.locale
                    )

                    updateContent(it.locale)
                }
            }
            .ignoreElement()

    /** Reopens the event without requesting a content update. */
    private fun refresh() {
        Logger2.debug("Event", "Refreshing event [event = %s]", eventId)

        // Errors are swallowed because a refresh has no caller to report to; the subscription is
        // kept so dispose() cancels it.
        disposables.add(open(false).subscribe({}, {}))
    }

    /** Stops the event. */
    fun dispose() {
        Logger2.debug("Event", "Dispose event [event = %s]", eventId)

        // Subscriptions are cleared before the components are stopped, so no pending update can
        // start new components afterwards; clear rather than dispose lets the same instance be
        // reopened.
        disposables.clear()

        // The current list from the relay is stopped, which only holds instances that were started
        // in updateComponents.
        for (component in componentsRelay.value.orEmpty()) {
            component.stop()
        }
    }

    /*--- instance ---*/

    init {
        // An event ID of -1 gets no periodic or login-driven updates; only explicit open calls
        // load content.
        if (eventId != -1L) {
            /* Checks that we have to update event periodically */
            val appStateStream = appStateService.observeState
                .observeOn(Schedulers.io())
                .switchMap { state ->
                    when (state) {
                        AppState.FOREGROUND -> {
                            Logger2.debug("Event", "Event updates are turned on: application is in foreground")

                            /* Creates the stream of update requests */
                            Observable.combineLatest(
                                    locales.localeChanges().map(AppLocale::tag),
                                    Observable.interval(0, 5, TimeUnit.MINUTES),
                                    observeLoginOf(authService),
                                    ::UpdateRequest
                                )
                                .distinctUntilChanged()
                                .doOnNext {
                                    Logger2.debug("Event", "Update event by scheduler [$eventId, ${it.locale}]")
                                }
                        }
                        else -> {
                            Logger2.debug("Event", "Event updates are turned off: application is in background")

                            /* Does nothing */
                            Observable.empty()
                        }
                    }
                }

            // Each request triggers a content update followed by a refresh, with both
            // subscriptions held in disposables until dispose().
            val subscription = appStateStream.subscribe { request ->
                updateContent(request.locale)
            }

            disposables.add(subscription)
        }
    }

    /*--- internal ---*/

    /** Provides the interface with updates of the event settings. */
    override fun observeSettings(): Observable<EventSettings> =
        settingsRelay

    /** Provides the interface with updates of the event components. */
    override fun observeComponents(): Observable<List<EventComponent<*>>> =
        componentsRelay.switchMap { components ->
            /* Tracks profile related updates */
            profiles.observeById(eventId)
                .map(ProfileEntity::groups)
                /* Filters out components depending on whether profile groups are specified */
                .map { profileGroups ->
                    components.filter { component ->
                        val componentGroups = component.ids

                        // A component is kept when it has no groups, when the profile has no
                        // groups and the component lists -1, or when the two share a group; a
                        // profile with no groups sees nothing else.
                        when {
                            /* Component without groups means public visibility */
                            componentGroups.isEmpty() -> true
                            /* Guest visibility */
                            profileGroups.isEmpty() && componentGroups.contains(-1L) -> true
                            /* Visible to members of any of its groups */
                            profileGroups.isNotEmpty() -> profileGroups.any(componentGroups::contains)
                            /* Guest without access */
                            else -> false
                        }
                    }
                }
        }

    override fun observeStrings(): Observable<EventStrings> =
        stringsRelay

    override fun observeRawComponents(): Observable<List<EventComponent<*>>> =
        componentsRelay

    /**
     * Two events are equal when their IDs match, whatever their loaded state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ObservableEvent

        return eventId == other.eventId
    }

    override fun hashCode(): Int = eventId.hashCode()

    /**
     * Loads event settings for the requested locale.
     * If no settings found for the locale updates the content and loads settings for the locale of the event.
     *
     * @param data data about the event.
     *
     * @return the settings.
     */
    private fun loadSettings(data: EventData) =
        eventSettings.load(eventId, data.locale)
            .doOnError {
                Logger2.debug(
                    "Event", "Unable to read event settings [event = %s, locale = %s]: %s",
                    eventId, data.locale, it.message
                )
            }
            .map { data.copy(settings = it) }
            .onErrorResumeNext {
                when (it) {
                    is FileNotFoundException,
                    is NullPointerException -> {
                        /*
                         * The settings are missing or unreadable: updates the content and
                         * loads the settings for the locale of the event instead of the requested one.
                         */
                        Logger2.debug(
                            "Event", "Updating event content since event settings are not available [event = %s, locale = %s]",
                            eventId, data.locale
                        )

                        // After the update the settings are loaded for the locale reported by the
                        // event, which may differ from the requested one, and the result starts a
                        // fresh EventData with updateRequired false so open() does not schedule a
                        // second update.
                        eventUpdater.update(eventId, data.locale)
                            .andThen(eventLocales.getAppLocale(eventId))
                            .flatMap { contentLocale ->
                                eventSettings.load(eventId, contentLocale)
                                    /* Starts new data for the locale of the content */
                                    .map { settings -> EventData(locale = contentLocale, updateRequired = false, settings = settings) }
                            }
                    }
                    else -> {
                        // Errors other than missing or unreadable settings are passed on and fail
                        // open().
                        Single.error<EventData>(it)
                    }
                }
            }

    /**
     * Loads event strings for the requested locale.
     *
     * @param data data about the event.
     *
     * @return the strings.
     */
    private fun loadStrings(data: EventData) =
        eventStrings.load(eventId, data.locale)
            .doOnError {
                Logger2.debug(
                    "Event", "Unable to read event strings [event = %s, locale = %s]: %s",
                    eventId, data.locale, it.message
                )
            }
            /* Falls back to empty strings if they can't be read */
            .onErrorReturnItem(EventStrings())
            .map { data.copy(strings = it) }

    /**
     * Resolves event components.
     *
     * @param data data about the event.
     *
     * @return the components.
     */
    private fun resolveComponents(data: EventData): EventData {
        // Without settings there are no components, and updateComponents will stop every running
        // one.
        val settingsComponents = data.settings?.components.orEmpty()

        // Entries the factory cannot turn into a component are dropped.
        val components = settingsComponents
            .mapNotNull { componentFactory.create(eventId, it) }

        return data.copy(components = components)
    }

    /**
     * Publishes new event settings.
     *
     * @param settings the settings.
     */
    private fun publishSettings(settings: EventSettings?) {
        // Equality against the current value skips reposting identical settings, so subscribers
        // are not woken for an unchanged refresh.
        if (settings != null && settingsRelay.value != settings) {
            mainHandler.post {
                settingsRelay.accept(settings)
            }
        }
    }

    /**
     * Publishes new event strings.
     *
     * @param strings the strings.
     */
    private fun publishStrings(strings: EventStrings?) {
        if (strings != null && stringsRelay.value != strings) {
            mainHandler.post {
                stringsRelay.accept(strings)
            }
        }
    }

    /**
     * Updates existing components set or sets the initial one.
     *
     * @param components the new components.
     */
    @Synchronized
    private fun updateComponents(components: List<EventComponent<*>>?) {
        val prevComponents = currentComponents
        val newComponents = components.orEmpty()

        if (prevComponents != newComponents) {
            // Membership is decided by the components' equals, so an equal component in the new
            // list counts as the same one and is neither stopped nor started again.
            val deletedComponents = prevComponents.filter { !newComponents.contains(it) }
            val createdComponents = newComponents.filter { !prevComponents.contains(it) }

            /* Keeps existing instances of the components that are still present */
            val preparedComponents = newComponents.map {
                // The earlier instance is reused when an equal one exists, so started components
                // stay started and the published list never holds an unstarted duplicate.
                val prevComponentIndex = prevComponents.indexOf(it)

                if (prevComponentIndex >= 0) {
                    prevComponents[prevComponentIndex]
                } else {
                    it
                }
            }

            // Stopping and starting happen on the calling thread before the new list is posted, so
            // subscribers only ever see components that were already started.
            deletedComponents.forEach(EventComponent<*>::stop)
            createdComponents.forEach { it.start(context) }

            // The value is published on the main thread, while the previous list above is kept
            // under the instance lock, so each update compares against the one before it.
            currentComponents = preparedComponents
            mainHandler.post { componentsRelay.accept(preparedComponents) }
        }
    }

    /**
     * Updates the event content and refreshes the event afterwards.
     *
     * @param locale the locale.
     */
    private fun updateContent(locale: String) {
        Logger2.debug("Event", "Updating event content [event = %s, locale = %s]", eventId, locale)

        // The event is refreshed whether the update succeeds or fails, so content already on disk
        // is still shown after a failed network update.
        val subscription = eventUpdater.update(eventId, locale)
            .doOnComplete { refresh() }
            .doOnError { refresh() }
            .subscribe({}, {})

        disposables.add(subscription)
    }

    /**
     * Returns login related updates of the specified auth service.
     *
     * @param service the auth service.
     */
    private fun observeLoginOf(service: AuthService) =
        service.actions()
            .filter { (actionEventId, _, type) -> actionEventId == eventId && type == AuthAction.Type.LOGIN }
            .map { sequence.andIncrement }
            .startWith(sequence.andIncrement)

    /*--- declaration ---*/

    /** Encapsulates data describe an event. */
    private data class EventData(
        val locale: String,
        val updateRequired: Boolean,
        val settings: EventSettings? = null,
        val strings: EventStrings? = null,
        val components: List<EventComponent<*>>? = null
    )

    /** Describes conditions for performing an update request. */
    private data class UpdateRequest(
        val locale: String,
        val timerSequence: Long,
        val authSequence: Long
    )

    companion object
}
