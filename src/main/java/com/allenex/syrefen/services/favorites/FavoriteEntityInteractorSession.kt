/*
 * Links a favorite flag, stored per user, device and the SESSION favorite type, to the id of the
 * current event from the events manager, and implements FavoritesSync on top of it. Reading
 * switches to a new favorite stream whenever the event changes. Writing uses only the first event:
 * it stores the flag, then loads the session icon name and reports it to analytics, tagged with
 * the configured source.
 */
package com.allenex.syrefen.services.favorites

import android.text.TextUtils
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.favorites.FavoritesSync
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.favorites.data.FavoriteType
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Session favorite entity interactor.
 */
class FavoriteEntityInteractorSession(private val events: Events.Manager,
                                      private val favorites: FavoriteRepository,
                                      private val sessions: SessionDao,
                                      private val analytics: Analytics,
                                      private val source: Source,
                                      private val deviceId: String,
                                      private val userId: Long) : FavoritesSync {

    /**
     * Represents a source of this session interactor.
     */
    enum class Source {
        SCHEDULE, FAVORITES, SESSION
    }

    /**
     * Each new event id drops the previous favorite subscription through switchMap, so the emitted
     * flag always belongs to the latest event.
     */
    override fun observeSyncEnabled(): Observable<Boolean> = events
            .event()
            .map(EventIdMapper)
            .switchMap { eventId -> favorites.observeFavorite(eventId, userId, FavoriteType.SESSION, deviceId) }

    /**
     * Completes once the flag is stored and the icon lookup has run; firstElement means a later
     * event change does not repeat the write, and if the events stream completes empty, nothing is
     * stored or tracked.
     */
    override fun setSyncEnabled(enabled: Boolean): Completable =
            events
                    .event()
                    .map(FavoriteEventIdMapper)
                    .firstElement()
                    .flatMap {
                        // andThen runs the icon lookup only after setFavorite completes, and its
                        // result becomes the value passed on to analytics; a failed write skips
                        // both.
                        favorites
                                .setFavorite(it, userId, FavoriteType.SESSION, deviceId, enabled)
                                .andThen(sessions.getSessionIcon(it, userId))
                    }
                    .doOnSuccess { iconName ->
                        val sourceName = getSourceName(source)

                        if (TextUtils.isEmpty(sourceName)) {
                            Logger2.warn("FavoriteSession",
                                    "Unable to track favorite session event: '%s' source is not supported", source)
                        } else if (enabled) {
                            // Enabling records the icon name as a user property whose value is the
                            // source name, for example "fromSchedule" for SCHEDULE.
                            analytics.setUserProperty(iconName, sourceName)
                        } else {
                            // Disabling logs a custom event named after the icon, with the source
                            // name, instead of changing the property.
                            analytics.logCustomEvent(iconName, sourceName)
                        }
                    }
                    .ignoreElement()

    /**
     * The when is exhaustive over Source, so a new enum constant fails compilation until it gets a
     * name here.
     */
    private fun getSourceName(source: Source): String {
        return when (source) {
            Source.SCHEDULE -> "fromSchedule"
            Source.SESSION -> "fromSession"
            Source.FAVORITES -> "fromFavorites"
        }
    }

    /**
     * Stateless mapper objects passed to map; both return Event2.id unchanged.
     */
    private object EventIdMapper : Function<Event2, Long> {
        override fun apply(t: Event2): Long = t.id
    }

    private object FavoriteEventIdMapper : Function<Event2, Long> {
        override fun apply(t: Event2): Long = t.id
    }
}
