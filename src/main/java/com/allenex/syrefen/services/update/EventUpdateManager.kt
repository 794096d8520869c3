/*
 * Runs the full update of one event's content and keeps one shared update per event and locale. A
 * call builds a pipeline that resolves content details through the content loader, loads data,
 * loads images and writes to the database, then stores that pipeline in a concurrent map keyed by
 * the request. Later calls with an equal key get the same Completable while it stays in the map,
 * and the shared upstream removes its own entry when it ends or is disposed. Work is subscribed on
 * the io scheduler, and terminal events are observed on the Android main thread.
 */
package com.allenex.syrefen.services.update

import android.content.Context
import android.content.res.AssetManager
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.ApiProvider
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.maps.data.MapRepository
import com.allenex.syrefen.maps.data.MapStorage
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.profile.data.ProfileFieldDao
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.services.locale.LocaleStore
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.update.assets.EventResourceLoader
import com.allenex.syrefen.services.update.operations.UpdateLoader
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Most constructor arguments are only passed through to the four loaders built below. appLocales
 * and analytics are kept as fields for use after construction.
 */
class EventUpdateManager(
    context: Context,
    api: ApiProvider,
    sqlDelight: SyrefenDatabase,
    assetsPath: String,
    assets: AssetManager,
    downloader: RequestCallFactory,
    private val appLocales: LocaleStore,
    private val analytics: Analytics,
    events: EventsRepository,
    settings: EventSettingsStore,
    strings: EventStringsStore,
    contentInfo: ContentRepository,
    authService: AuthService,
    tokens: AuthTokensRepository,
    profileSettings: ProfileFieldDao,
    profiles: ProfileRepository,
    meetings: MeetingRepository,
    attendees: AttendeesRepository,
    tags: ScheduleRecordDao,
    sessions: SessionDao,
    advertisements: TagDao,
    maps: MapStorage,
    locations: MapRepository
) : EventUpdates {

    /**
     * Holds updates in progress, keyed by event id and app locale. updateEventForLocale adds each
     * entry, and the shared pipeline's doFinally removes it.
     */
    private val requests = ConcurrentHashMap<EventUpdateRequest, Completable>()

    private val contentLoader = EventContentLoader(contentInfo, events, settings, api.eventsApi);

    private val dataUpdater = UpdateLoader(api, tokens, profiles, contentInfo, attendees)

    private val assetsUpdater = EventResourceLoader(context, downloader, assets, assetsPath)

    /**
     * Written with its full package name because the imported UpdateLoader from the operations
     * package already takes the simple name.
     */
    private val databaseUpdater = com.allenex.syrefen.services.update.sync.UpdateLoader(
            sqlDelight, authService, tokens, attendees, sessions, advertisements,
            locations, tags, meetings, maps, settings, strings, contentInfo, profiles, profileSettings
    )

    /**
     * The locale tag is resolved at call time, so a later locale change produces a different key
     * and a separate update.
     */
    override fun updateEvent(eventId: Long): Completable {
        return updateEventForLocale(eventId, appLocales.resolveLocale().tag)
    }

    // Requests for the same event and locale share one ongoing update until it terminates
    override fun updateEventForLocale(eventId: Long, appLocale: String) =
            with(EventUpdateRequest(eventId, appLocale)) {
                // Locks the manager so that lookup and insertion happen as one step. Without the
                // lock, two simultaneous callers could both miss the key and each build a pipeline
                // for the same event.
                synchronized(this@EventUpdateManager) {
                    // Example: two calls for event 5 in "en" share one pipeline while it is
                    // stored. A call for event 5 in "de" gets its own pipeline, because the
                    // data-class key compares eventId and appLocale.
                    requests.getOrPut(this) {
                        // The Completable is turned into a one-item Observable so that share() can
                        // multicast a single run to all callers. The emitted request carries no
                        // result.
                        requestContent(this)
                                .doOnSubscribe(SubscribeLogger)
                                .andThen(io.reactivex.Observable.just(this))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(ErrorLogger)
                                .doFinally(Action {
                                    // Placed before share, this runs once for the shared update:
                                    // when it ends, or when its last subscriber disposes, not when
                                    // one of several callers leaves early. The removal runs under
                                    // the same lock as the insert. After it, the next call for this
                                    // key builds a fresh update instead of reusing one that has
                                    // finished.
                                    synchronized(this@EventUpdateManager) {
                                        requests.remove(this)
                                    }
                                })
                                .share()
                                .flatMapCompletable(EmptyCompletable)
                                .doOnComplete(FinishLogger)
                                .doOnComplete(Action { analytics.logSessionEnd() })
                    }
                }
            }

    /**
     * The steps run in a fixed order: resolve content info and version, load data, load the
     * event's images, then write the data to the database. An error at any step
     * ends the whole chain.
     */
    private fun requestContent(request: EventUpdateRequest) =
            contentLoader.loadContent(request)
                    .flatMapCompletable {
                        // The value loaded here feeds both later steps. Images are loaded from it
                        // first, and the database write is subscribed only after the image load
                        // completes.
                        dataUpdater.load(it)
                                .flatMapCompletable {
                                    assetsUpdater.load(it)
                                            .andThen(databaseUpdater.load(it))
                                }
                    }

    /**
     * Attached before share, so it logs once per shared run, not once per caller.
     */
    private object SubscribeLogger : Consumer<Disposable> {

        override fun accept(dis: Disposable) {
            Logger2.debug("Event", "Subscribed to event content")
        }
    }

    /**
     * Also upstream of share and after observeOn, so a failure is logged once on the main thread,
     * though every caller receives the error.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger2.error("Event", "Unable to update event content", error)
        }
    }

    /**
     * Ignores the request argument and returns Completable.complete() for any input.
     */
    private object EmptyCompletable : Function<EventUpdateRequest, CompletableSource> {
        override fun apply(t: EventUpdateRequest) = Completable.complete()
    }

    /**
     * Unlike the two loggers above, this one runs after share, once for each caller that
     * completes.
     */
    private object FinishLogger : Action {
        override fun run() {
            Logger2.debug("Event", "Content update is finished")
        }
    }
}
