/*
 * Serves the favorites tab of the attendee pager for one event and one role, with its
 * collaborators injected through Koin. The list follows the current profile's meeting statuses,
 * and each new distinct status starts a fresh paged query picked by role. The loading flag
 * combines stored credentials, the event's meetings setting and the profile's favorite state into
 * one Boolean. Sections are not used, so section titles and ids are always empty arrays.
 */
package com.allenex.syrefen.attendees.ui.pager.favorites

import androidx.paging.PagedList
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.areMeetingsEnabled
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesModel
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.meetings.data.getCurrentProfile
import com.allenex.syrefen.profile.data.ProfilesRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeesModelFavorite(
    override val eventId: Long,
    private val role: AttendeeRole
) : AttendeesModel, KoinComponent {

    private val deviceIdProvider by inject<DeviceIdProvider>()
    /**
     * Read from the provider on every access rather than cached, so each new query gets the
     * current value.
     */
    private val deviceId: String
        get() = deviceIdProvider.deviceId
    private val favorites by inject<FavoritesInteractor>()
    private val profiles by inject<ProfilesRepository>()
    private val attendees by inject<AttendeesRepository>()
    private val attendeesMeetingsInteractor by inject<AttendeesMeetingsInteractor>()
    private val eventSettings by inject<EventSettingsRepository>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val tokens by inject<AuthTokensRepository>()
    override val analytics by inject<Analytics>()

    override val screenName: String
        get() = when (role) {
            AttendeeRole.ATTENDEE -> "Favorite attendees"
            AttendeeRole.SPEAKER -> "Favorite speakers"
        }

    /**
     * With no current profile, -1 goes to getMeetingStatuses. switchMap drops the previous paged
     * query each time the statuses change.
     */
    override fun observeAttendees(): Observable<PagedList<AttendeeItem>> {
        return profiles.getCurrentProfile(eventId)
            .map { it.id }
            // -1 stands for "no current profile"
            .toSingle(-1L)
            .flatMapObservable {
                attendeesMeetingsInteractor.getMeetingStatuses(it)
            }
            .distinctUntilChanged()
            .switchMap {
                when (role) {
                    AttendeeRole.ATTENDEE -> attendees.observeAttendeeItemsByRole(eventId, deviceId, it)
                    AttendeeRole.SPEAKER -> attendees.filterAttendeeItems(eventId, deviceId, it)
                }
            }
    }

    override val sectionTitles: Observable<Array<String>>
        get() = Observable.just(emptyArray())

    override val sectionIds: Observable<Array<String>>
        get() = Observable.just(emptyArray())

    /**
     * The flag is passed straight through, so false goes through the same addFavorite call.
     */
    override fun setFavorite(attendee: AttendeeItem, favorite: Boolean): Completable {
        return favorites.addFavorite(eventId, attendee.attendeeId, favorite)
    }

    /**
     * Yields false when there are no credentials, meetings are off, or there is no current
     * profile. Otherwise it yields the isFavorite value, or true if that emits nothing.
     */
    override fun observeLoading(): Single<Boolean> {
        return authorized().flatMap {
            if (!it) {
                return@flatMap Single.just(false)
            }

            contentInfo.observeName(eventId)
                .switchMap { eventSettings.watch(eventId, it) }
                .map { it.components.areMeetingsEnabled() }
                .first(false)
                .flatMap { isMeetingsEnabled ->
                    if (!isMeetingsEnabled) {
                        return@flatMap Single.just(false)
                    }

                    profiles
                        .getCurrentProfile(eventId)
                        .map { it.id }
                        .flatMap { profileId ->
                            attendeesMeetingsInteractor.isFavorite(profileId)
                                .map { shouldShow -> isMeetingsEnabled && shouldShow }
                                .defaultIfEmpty(true)
                        }
                        .toSingle(false)
                }
        }
    }

    /**
     * With no current profile the Maybe is empty, so this completes without calling
     * updateFavorite.
     */
    override fun refresh(): Completable {
        return profiles.getCurrentProfile(eventId)
            .map { it.id }
            .flatMapCompletable {
                attendeesMeetingsInteractor.updateFavorite(it, true)
            }
    }

    /**
     * Decides the first branch of observeLoading.
     */
    fun authorized(): Single<Boolean> {
        return tokens.hasCredentials(eventId)
    }
}
