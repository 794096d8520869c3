/*
 * Serves the schedule list for one event filtered by one tag id. The title comes from the name
 * that `tags.getSpeaker` returns, and the list combines sessions for that id, advertisements and
 * the latest map id into day groups. Favorite toggles are written through `favorites` and then
 * reported to analytics. Every dependency is resolved through Koin on first use and then kept.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.maps.data.MapRepository
import com.allenex.syrefen.schedule.data.ScheduleItem
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.schedule.ui.common.data.LocationMode
import com.allenex.syrefen.schedule.ui.common.data.toScheduleItems
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem.SessionItem
import io.reactivex.functions.Function3
import io.reactivex.Completable
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class SessionsModelTag(
    private val eventId: Long,
    private val tagId: Long
) : SessionsInteractor, KoinComponent {

    /**
     * The Lazy resolves the provider only once, but this getter reads `deviceId` from it again on
     * every access.
     */
    private val deviceId: String
        get() = deviceIdLazy.value.deviceId
    private val deviceIdLazy = inject<DeviceIdProvider>()

    private val sessions
        get() = sessionsLazy.value
    private val sessionsLazy = inject<SessionDao>()

    private val advertisements
        get() = advertisementsLazy.value
    private val advertisementsLazy = inject<TagDao>()

    private val tags
        get() = tagsLazy.value
    private val tagsLazy = inject<ScheduleRecordDao>()

    private val locations
        get() = locationsLazy.value
    private val locationsLazy = inject<MapRepository>()

    private val favorites
        get() = favoritesLazy.value
    private val favoritesLazy = inject<FavoritesManager>()

    private val analytics
        get() = analyticsLazy.value
    private val analyticsLazy = inject<Analytics>()

    /**
     * Each read of this property calls `getSpeaker` again and builds a new Observable.
     */
    override val screenName: Observable<String>
        get() = tags
            .getSpeaker(eventId, tagId)
            .map { it.name }

    /**
     * `combineLatest` emits nothing until all three sources have emitted at least once. After that
     * it rebuilds the whole list whenever any one of them changes. Items are sorted by start date,
     * with ties ordered by title, so two items starting together titled "B" and "A" come out as
     * "A", "B".
     */
    override fun getSessions(): Observable<SessionDayGroups> =
        Observable.combineLatest(
                sessions.findSessionsForSpeakers(eventId, deviceId, listOf(tagId)),
                advertisements.observeTags(eventId),
                locations.getLatestMapId(eventId),
                Function3 { sessions: List<ScheduleItem.Session>, advertisements: List<ScheduleItem.Advertisement>, locationsCount: Long ->
                val scheduleItems = (sessions + advertisements)
                        .sortedWith(compareBy(ScheduleItem::startDate, ScheduleItem::title)).toScheduleItems(
                    locationMode = LocationMode.SINGLE,
                    listSize = locationsCount,
                    tagsFilter = { it.visibility == TagVisibility.VISIBLE_IN_SCHEDULE }
                )

                SessionDayGroups(scheduleItems)
            })

    /**
     * The `favorite` flag is passed straight to `removeFavorite`. `doAfterTerminate` runs on both
     * completion and error, so analytics is called even when the change fails.
     */
    override fun setFavorite(session: SessionItem, favorite: Boolean): Completable =
        favorites
            .removeFavorite(session.eventId, session.serverId, favorite)
            .doAfterTerminate {
                // True goes to `setUserProperty` and false goes to `logCustomEvent`, each with the
                // session title and "fromSchedule".
                if (favorite) {
                    analytics.setUserProperty(session.title, "fromSchedule")
                } else {
                    analytics.logCustomEvent(session.title, "fromSchedule")
                }
            }
}
