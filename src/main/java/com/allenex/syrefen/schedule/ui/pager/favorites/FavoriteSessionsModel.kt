/*
 * Supplies a schedule screen with the favorited sessions of one event and that event's theme, and
 * passes favorite toggles on to a favorites manager. Koin resolves each dependency lazily on first
 * use, and the event id fixed at construction scopes every query. The favorites stream joins two
 * database streams and re-sorts each emission, while the theme stream follows whichever event the
 * events manager currently emits.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.theme
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.ui.common.data.LocationMode
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.toScheduleItems
import com.allenex.syrefen.services.event.Events

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import org.koin.core.KoinComponent
import org.koin.core.inject

class FavoriteSessionsModel(
        private val eventId: Long,
) : ScheduleRepository, KoinComponent {

    private val deviceId: DeviceIdProvider by inject()

    private val events: Events.Manager by inject()

    private val sessions: SessionDao by inject()

    private val favorites: FavoritesManager by inject()

    private val analytics: Analytics by inject()

    /**
     * Items are ordered by start date, with ties broken by title, so two sessions that start at
     * the same moment appear in alphabetical order.
     */
    override fun observeFavorites(): Observable<FavoriteItemsState> {
        // combineLatest emits only after both sources have emitted once, then again on each change
        // of either; distinctUntilChanged drops repeated equal results so an unchanged query does
        // not rebuild the list.
        return Observable.combineLatest(
                sessions.findSessions(eventId, deviceId.deviceId).distinctUntilChanged(),
                sessions.countSessionsOf(eventId).distinctUntilChanged(),
                BiFunction { sessions, locationCount ->
                    sessions.toScheduleItems(LocationMode.SINGLE, locationCount) { tag ->
                        tag.visibility == TagVisibility.VISIBLE_IN_SCHEDULE
                    }
                }
        )
                .map { sessions -> sessions.sortedWith(compareBy({ it.startDate }, { it.title })) }
                .map { FavoriteItemsState(it) }
    }

    override fun observeTheme(): Observable<Theme> {
        // switchMap drops the settings subscription of the previous event when a new event
        // arrives, so only the current event's theme is emitted.
        return events
                .event()
                .switchMap { it.observeSettings() }
                .map { it.theme }
    }

    override fun setFavorite(session: ScheduleItem.SessionItem, favorite: Boolean): io.reactivex.Completable {
        return favorites.removeFavorite(eventId, session.serverId, favorite)
                .doOnComplete {
                    // This runs only if the favorites call completes without error, and the flag
                    // picks which of the two analytics calls is made, each tagged with the session
                    // title.
                    if (favorite) {
                        analytics.setUserProperty(session.title, "fromFavorites")
                    } else {
                        analytics.logCustomEvent(session.title, "fromFavorites")
                    }
                }
    }
}
