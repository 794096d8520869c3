/*
 * Turns a typed query into a live stream of attendee search results, and logs analytics for role
 * and favorite actions. A query is split into tokens, and a blank query yields only the Initial
 * result. Otherwise each event id switches to that event's current profile id, then to the
 * profile's meeting statuses, then to a repository page chosen by search type and role, mapped to
 * Found or NotFound. Because every stage uses switchMap, a new event, profile or changed status
 * list cancels the older query and reruns it with the tokens captured at the start.
 */
package com.allenex.syrefen.attendees.ui.search

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeMeetingStatus
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.meetings.data.currentProfileId
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject
import androidx.paging.PagedList

internal class AttendeesSearchModel(
    private val attendeeRole: AttendeeRole,
    private val searchType: AttendeesSearch.Type
) : SearchModel, KoinComponent {

    /**
     * Koin resolves each dependency lazily on first access, so the class needs a started Koin
     * context before any method runs.
     */
    private val deviceIdProvider by inject<DeviceIdProvider>()
    private val events by inject<Events.Manager>()
    private val favorites by inject<FavoritesInteractor>()
    private val attendees by inject<AttendeesRepository>()
    private val profiles by inject<ProfilesRepository>()
    private val attendeesMeetingsInteractor by inject<AttendeesMeetingsInteractor>()
    private val analytics by inject<Analytics>()

    // Read from the injected provider on every access
    private val deviceId: String
        get() = deviceIdProvider.deviceId

    /**
     * The blank branch concatenates just with never, so subscribers see Initial once and the
     * stream never completes or errors. The other branch moves event handling onto the io
     * scheduler before any repository call.
     */
    override fun search(query: String): Observable<SearchResult> {
        val tokens = tokenize(query)

        return if (tokens.isEmpty()) {
            Observable.concat(
                Observable.just(SearchResult.Initial),
                Observable.never()
            )
        } else {
            events.observeEvents()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(EventIdMapper)
                .switchMap(EventSearchFunction(tokens))
        }
    }

    /**
     * Splits only on the space character, so tabs stay inside a token. For example, "  ann  lee "
     * trims to "ann  lee", splits to ["ann", "", "lee"] and filters to ["ann", "lee"].
     */
    private fun tokenize(query: String): Collection<String> {
        val trimmedQuery = query.trim()
        val tokens = if (trimmedQuery.isNotEmpty()) {
            trimmedQuery.split(' ')
                .filter { it.isNotEmpty() }
        } else {
            emptyList()
        }

        return tokens
    }

    /**
     * Only records which role this model serves; no data is loaded here.
     */
    override fun loadInitial() {
        analytics.setAttendeeRole(
            when (attendeeRole) {
                AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
                AttendeeRole.SPEAKER -> Analytics.AttendeeRole.SPEAKER
            }
        )
    }

    /**
     * A true flag logs through logAttendeeAction and a false flag through logAttendeeEvent. Both
     * use the joined first and last name and the "fromSearch" source.
     */
    override fun updateAttendee(attendee: AttendeeItem, isFavorite: Boolean) {
        val attendeeParamValue = NameJoiner.join(attendee.firstName, attendee.lastName)
        if (isFavorite) {
            analytics.logAttendeeAction(
                when (attendeeRole) {
                    AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
                    AttendeeRole.SPEAKER -> Analytics.AttendeeRole.SPEAKER
                },
                attendeeParamValue,
                "fromSearch"
            )
        } else {
            analytics.logAttendeeEvent(
                when (attendeeRole) {
                    AttendeeRole.ATTENDEE -> Analytics.AttendeeRole.ATTENDEE
                    AttendeeRole.SPEAKER -> Analytics.AttendeeRole.SPEAKER
                },
                attendeeParamValue,
                "fromSearch"
            )
        }
    }

    /**
     * Returns whatever addFavorite returns, keyed by the attendee's own event id rather than the
     * searched event.
     */
    override fun saveAttendee(attendee: AttendeeItem, isFavorite: Boolean) =
        favorites.addFavorite(attendee.eventId, attendee.attendeeId, isFavorite)

    /**
     * Reduces each event to its id, which starts the nested lookups.
     */
    private object EventIdMapper : Function<Event2, Long> {

        override fun apply(t: Event2) = t.id
    }

    /**
     * Inner class, so it can reach the injected repositories, deviceId, searchType and
     * attendeeRole of the enclosing model.
     */
    private inner class EventSearchFunction(private val tokens: Collection<String>) : Function<Long, ObservableSource<out SearchResult>> {

        override fun apply(eventId: Long): ObservableSource<out SearchResult> {
            val observ = profiles.currentProfileId(eventId)

            return observ
                .switchMap(ProfileSearchFunction(eventId))
        }

        private inner class ProfileSearchFunction(private val eventId: Long) : Function<Long, ObservableSource<out SearchResult>> {

            override fun apply(currentProfileId: Long): ObservableSource<out SearchResult> {
                // distinctUntilChanged keeps an identical status list from restarting the attendee
                // query and producing a duplicate page.
                return attendeesMeetingsInteractor.getMeetingStatuses(currentProfileId)
                    .distinctUntilChanged()
                    .switchMap(MeetingsAttendeesFunction(currentProfileId))
                    .map(ResultMapper)
            }

            private inner class MeetingsAttendeesFunction(private val currentProfileId: Long) :
                Function<List<AttendeeMeetingStatus>, ObservableSource<out PagedList<AttendeeItem>>> {

                override fun apply(t: List<AttendeeMeetingStatus>): ObservableSource<out PagedList<AttendeeItem>> {
                    // Chat and meeting searches use the profile-aware paged search. Every other
                    // type picks the query by role, and the when must cover each AttendeeRole
                    // value.
                    return if (searchType == AttendeesSearch.Type.CHAT_ATTENDEE || searchType == AttendeesSearch.Type.MEETING_ATTENDEE) {
                        attendees.searchAttendeesPage(eventId, tokens, deviceId, currentProfileId, t)
                    } else {
                        when (attendeeRole) {
                            AttendeeRole.ATTENDEE -> {
                                attendees.filterAttendeeItemsByRole(eventId, tokens, deviceId, t)
                            }
                            AttendeeRole.SPEAKER -> {
                                attendees.searchAttendees(eventId, tokens, deviceId, t)
                            }
                        }
                    }
                }
            }
        }
    }

    private object ResultMapper : Function<PagedList<AttendeeItem>, SearchResult> {

        /**
         * An empty page, including a search that matched nobody, becomes NotFound and carries no
         * list.
         */
        override fun apply(attendees: PagedList<AttendeeItem>): SearchResult {
            return if (attendees.isNotEmpty()) {
                SearchResult.Found(attendees)
            } else {
                SearchResult.NotFound
            }
        }
    }
}
