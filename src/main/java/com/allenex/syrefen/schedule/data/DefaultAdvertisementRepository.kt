/*
 * Exposes advertisements for an event as reactive lists and writes advertisement, location and
 * group rows as deferred Completables. Every read first combines the event's locale with the
 * profile's group ids, loads the advertisement locations for those groups and keys them by
 * sessionId, then runs an advertisement query whose rows are built by a mapper that attaches each
 * row's locations by serverId. Because each stage uses switchMap, a new locale, group list or
 * location set cancels the running query and starts a fresh one. Writes do nothing until
 * subscribed, and multi-row inserts run inside one transaction.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementGroupQueries
import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import com.allenex.syrefen.db.sqldelight.AdvertisementLocationQueries
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.AdvertisementQueries
import com.allenex.syrefen.db.sqldelight.ContentQueries
import com.allenex.syrefen.db.sqldelight.ScheduleLocation
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.sqliteChunks
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.Date

class DefaultAdvertisementRepository(
    private val contentInfo: ContentRepository,
    private val profiles: ProfileRepository,
    private val advertisementQueries: AdvertisementQueries,
    private val advertisementGroupQueries: AdvertisementGroupQueries,
    private val advertisementLocationQueries: AdvertisementLocationQueries,
    private val scheduleQueries: ContentQueries
) : TagDao {
    /**
     * Same pipeline as observeTags, but the query also takes the search text and the location ids,
     * and both are passed to the query unchanged.
     */
    override fun observeSelectedTags(eventId: Long, query: String, locationIds: List<Long>): Observable<List<ScheduleItem.Advertisement>> =
        advertisementsData2(eventId)
            .switchMap { data ->
                scheduleQueries
                    .selectAdvertisementsByLocale(data.groups, eventId, data.locale, query, locationIds, advertisementsMapper(data.locations))
                    .asObservable().mapToList()
            }

    override fun observeTags(eventId: Long): Observable<List<ScheduleItem.Advertisement>> =
        advertisementsData2(eventId)
            .switchMap { data ->
                scheduleQueries
                    .selectAdvertisementsByPlace(data.groups, eventId, data.locale, advertisementsMapper(data.locations))
                    .asObservable().mapToList()
            }

    /**
     * Returns a list, not a single item, so an unknown tagId gives an empty list.
     */
    override fun observeTag(eventId: Long, tagId: Long): Observable<List<ScheduleItem.Advertisement>> =
        advertisementsData2(eventId)
            .switchMap { data ->
                scheduleQueries
                    .selectAdvertisements(data.groups, tagId, eventId, data.locale, advertisementsMapper(data.locations))
                    .asObservable().mapToList()
            }

    override fun insertTags(advertisements: Collection<Advertisement2>): Completable =
        Completable.fromAction {
            // The transaction makes the inserts commit together, so observers of the table see the
            // batch as one change rather than one per row.
            advertisementQueries.transaction { advertisementQueries.insertAdvertisements(advertisements) }
        }

    override fun insertTagRows(relations: List<AdvertisementLocation>): Completable =
        Completable.fromAction {
            advertisementLocationQueries.transaction { relations.forEach(advertisementLocationQueries::insertLocation) }
        }

    /**
     * Deletes the event's advertisements for this locale except the ids in advertisementsToKeep.
     */
    override fun deleteAllExcept(advertisementsToKeep: Collection<Long>, eventId: Long, locale: String): Completable =
        Completable.fromAction {
            // An empty keep list means nothing survives, so a single unconditional delete is used
            // and no chunking or transaction is needed.
            if (advertisementsToKeep.isEmpty()) {
                advertisementQueries.deleteAdvertisements(eventId, locale)
            } else {
                advertisementQueries.transaction { advertisementQueries.deleteExceptInChunks(advertisementsToKeep, eventId, locale) }
            }
        }

    override fun deleteAllSelected(eventId: Long): Completable =
        Completable.fromAction {
            advertisementLocationQueries.deleteLocations(eventId)
        }

    override fun insertSelectedRows(relations: List<AdvertisementGroup>): Completable =
        Completable.fromAction {
            advertisementGroupQueries.transaction {
                relations.forEach(advertisementGroupQueries::insertGroup)
            }
        }

    override fun clearTagsSelection(eventId: Long): Completable =
        Completable.fromAction {
            advertisementGroupQueries.deleteGroups(eventId)
        }

    /**
     * Splits the ids with sqliteChunks(2) and issues one deleteAdvertisementsExcept per chunk,
     * with each call receiving only that chunk's ids; it runs inside the caller's transaction.
     */
    private fun AdvertisementQueries.deleteExceptInChunks(keepIds: Collection<Long>, eventId: Long, locale: String) =
        keepIds.sqliteChunks(2).forEach { ids ->
            deleteAdvertisementsExcept(eventId, locale, ids)
        }

    private fun AdvertisementQueries.insertAdvertisements(advertisements: Collection<Advertisement2>) =
        advertisements.forEach(this::insertAdvertisement)

    /**
     * combineLatest emits nothing until both the locale and the groups have emitted once, then
     * emits again whenever either changes. For example, profile groups [5, 7] become [5, 7, 0],
     * and distinctUntilChanged stops a repeat of that list from reloading locations.
     */
    private fun advertisementsData2(eventId: Long): Observable<AdvertisementsData> =
        Observable.combineLatest(
            contentInfo.observeName(eventId),
            // Without groups the unauthorized group (-1) is used; group 0 is always added.
            profiles.observeById(eventId).map(ProfileEntity::groups).map { (if (it.isEmpty()) listOf(-1L) else it) + 0L }.distinctUntilChanged(),
            LocaleGroupsZipper::localeAndGroups
        ).switchMap { (locale, groups) -> loadLocationsGrouped(eventId, locale, groups).map { AdvertisementsData(locale, groups, it) } }

    /**
     * Loads locations for the given groups, event and locale, and re-emits the grouped map
     * whenever the location query's tables change.
     */
    private fun loadLocationsGrouped(eventId: Long, locale: String, groups: List<Long>): Observable<Map<Long, List<ScheduleLocation>>> =
        advertisementLocationQueries
            .selectLocationsByIds(groups, eventId, locale, ScheduleLocation::Impl)
            .asObservable().mapToList().map(LocationsGroupingMapper)

    /**
     * Returns a row mapper whose parameter order must match the query's column order.
     * Advertisements with no entry in the map get an empty location list rather than null.
     */
    private fun advertisementsMapper(locations: Map<Long, List<ScheduleLocation>>) =
        { serverId: Long, eventId: Long, title: String, startDate: Date, endDate: Date, siteLink: String?, isShowTitle: Boolean, titleColor: Color?,
          remoteImg: String?, remoteImageText: String?, backgroundStartColor: Color?, backgroundEndColor: Color?,
          onTapAction: AdvertisementOnTapAction, backgroundStyle: AdvertisementBackgroundStyle ->
            ScheduleItem.Advertisement(
                serverId,
                eventId,
                title,
                startDate,
                endDate,
                locations[serverId].orEmpty(),
                siteLink,
                isShowTitle,
                titleColor,
                onTapAction,
                remoteImg,
                remoteImageText,
                backgroundStyle,
                backgroundStartColor,
                backgroundEndColor
            )
        }

    /**
     * groupBy keeps the query's row order within each list. An id with no rows has no key, which
     * the mapper handles with orEmpty.
     */
    private object LocationsGroupingMapper : Function<List<ScheduleLocation.Impl>, Map<Long, List<ScheduleLocation>>> {
        override fun apply(locations: List<ScheduleLocation.Impl>) = locations.groupBy(ScheduleLocation.Impl::sessionId)
    }

    private object LocaleGroupsZipper {
        /**
         * Pairs the locale and groups so that switchMap can destructure them.
         */
        fun localeAndGroups(first: String, second: List<Long>) = first to second
    }

    /**
     * Carries one consistent snapshot of locale, groups and locations into the advertisement
     * queries.
     */
    private data class AdvertisementsData(val locale: String, val groups: List<Long>, val locations: Map<Long, List<ScheduleLocation>>)
}
