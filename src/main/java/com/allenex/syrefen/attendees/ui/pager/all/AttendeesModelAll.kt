/*
 * Supplies an attendees list screen with its data, choosing between two repository calls per role
 * for the paged items and for the section titles and ids. The item list reloads whenever the
 * meeting statuses for the current profile change, and a missing profile is passed on as -1.
 * observeLoading checks three things in turn: stored credentials, the event's meetings component,
 * and the favorite flag of the current profile. refresh writes that flag back as true. The
 * constructor's profileId is used as the event id throughout.
 */
package com.allenex.syrefen.attendees.ui.pager.all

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
import com.allenex.syrefen.profile.data.ProfileEntity as Profile
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeesModelAll(private val profileId: Long, private val role: AttendeeRole) :
    AttendeesModel, KoinComponent {

    /**
     * A getter, so the provider is asked again on every access rather than the value being cached.
     */
    private val deviceId
        get() = deviceIdProvider.deviceId

    /* Dependencies */

    private val deviceIdProvider: DeviceIdProvider by inject()
    private val favorites: FavoritesInteractor by inject()
    private val attendees: AttendeesRepository by inject()
    private val attendeesMeetingsInteractor: AttendeesMeetingsInteractor by inject()
    private val profiles: ProfilesRepository by inject()
    private val eventSettings: EventSettingsRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val tokens: AuthTokensRepository by inject()

    /**
     * getCurrentProfile yields at most one profile, and toSingle(-1L) turns the empty case into -1
     * so the status lookup still runs. distinctUntilChanged skips repeated equal statuses.
     */
    override fun observeAttendees(): Observable<PagedList<AttendeeItem>> {
        return profiles
            .getCurrentProfile(eventId)
            .map { it.id }
            // -1 stands for "no current profile"
            .toSingle(-1L)
            .flatMapObservable { attendeesMeetingsInteractor.getMeetingStatuses(it) }
            .distinctUntilChanged()
            .switchMap {
                // switchMap drops the previous item stream each time a new distinct status
                // arrives, so only the latest statuses drive the list.
                when (role) {
                    AttendeeRole.ATTENDEE ->
                        attendees.observeAttendeeItems(eventId, deviceId, it)

                    AttendeeRole.SPEAKER ->
                        attendees.getAttendeeItems(eventId, deviceId, it)
                }
            }
    }

    /**
     * Built anew on each access, because this is a getter and not a stored property.
     */
    override val sectionTitles: Observable<Array<String>> get() =
        when (role) {
            AttendeeRole.ATTENDEE ->
                attendees.getAttendeeUuidsForEvent(eventId)

            AttendeeRole.SPEAKER ->
                attendees.getAttendeeUuidList(eventId)
        }

    override val sectionIds: Observable<Array<String>> get() =
        when (role) {
            AttendeeRole.ATTENDEE ->
                attendees.getAttendeeUrls(eventId)

            AttendeeRole.SPEAKER ->
                attendees.getAttendeeUuids(eventId)
        }

    /**
     * Passes isFavorite through unchanged, so the same call both sets and clears the favorite,
     * keyed by the attendee's attendeeId.
     */
    override fun setFavorite(attendee: AttendeeItem, isFavorite: Boolean): Completable =
        favorites.addFavorite(eventId, attendee.attendeeId, isFavorite)

    override val screenName
        get() =
            when (role) {
                AttendeeRole.ATTENDEE -> "Attendees"
                AttendeeRole.SPEAKER -> "Speakers"
            }

    override val eventId
        get() = profileId

    override val analytics: Analytics by inject()

    /**
     * Credentials are looked up by eventId, which is the constructor's profileId.
     */
    fun authorized(): Single<Boolean> = tokens.hasCredentials(eventId)

    override fun observeLoading(): Single<Boolean> =
        authorized()
            .flatMap { isAuthorized ->
                if (!isAuthorized) {
                    // If the user is not logged in, the feature is unavailable.
                    return@flatMap Single.just(false)
                }

                // Each emitted name switches to watching that event's settings. first(false) takes
                // only the first meetings flag, and yields false if the stream completes without
                // one.
                contentInfo
                    .observeName(eventId)
                    .switchMap { eventSettings.watch(eventId, it) }
                    .map { it.components.areMeetingsEnabled() }
                    .first(false)
                    .flatMap { meetingsEnabled ->
                        if (!meetingsEnabled) {
                            // If the component is disabled on the event's settings,
                            // the feature is not accessible.
                            return@flatMap Single.just(false)
                        }

                        // meetingsEnabled is always true at this point, so the result is just
                        // shouldShow. With no current profile, toSingle(false) gives false. If
                        // isFavorite completes empty, defaultIfEmpty(true) gives true. For
                        // example, profile 7 whose isFavorite emits false yields false.
                        profiles
                            .getCurrentProfile(eventId)
                            .map(Profile::id)
                            .flatMap {
                                attendeesMeetingsInteractor.isFavorite(it)
                                    .map { shouldShow -> meetingsEnabled && shouldShow }
                                    .defaultIfEmpty(true)
                            }
                            .toSingle(false)
                    }
            }

    /**
     * When there is no current profile, the empty result completes at once and updateFavorite is
     * never called.
     */
    override fun refresh(): Completable =
        profiles
            .getCurrentProfile(eventId)
            .map(Profile::id)
            .flatMapCompletable { attendeesMeetingsInteractor.updateFavorite(it, true) }
}
