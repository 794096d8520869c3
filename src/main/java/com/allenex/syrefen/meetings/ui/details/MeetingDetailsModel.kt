/*
 * Backs a meeting details screen: it loads an existing meeting or prepares a new invite into the
 * shared MeetingDetailsScopeModel, turns that scope's date, location, change and interaction
 * streams into UI states, and sends coordinate, cancel and create requests whose server replies
 * are written to the local MeetingDao. Loading runs from onDeleteClicked through loadData, which
 * picks prepareInvite or loadMeeting by action, and its outcome goes out through resultRelay.
 * Request errors are mapped to alerts on errorRelay. The theme reaches the UI through an emitter
 * captured when observeTheme is subscribed, so that Single must be subscribed before loading
 * finishes. Text typed into the location field, together with the focus state, drives hint lookups
 * and becomes the subject of a created meeting.
 */
package com.allenex.syrefen.meetings.ui.details

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.EventApi
import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.areChatsEnabled
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.MeetingsException
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.exception.toMeetingsException
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingLocationRequest
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.decrypt
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingMapper
import com.allenex.syrefen.meetings.data.MeetingThemeHint
import com.allenex.syrefen.meetings.data.MeetingDao
import com.allenex.syrefen.meetings.data.ThemeHintDao
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.MeetingAction.CHANGE
import com.allenex.syrefen.meetings.ui.MeetingAction.INVITE
import com.allenex.syrefen.meetings.ui.MeetingAction.REPLY
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel.CREATOR.emptyDate as EMPTY_DATE
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel.CREATOR.emptyLocation as EMPTY_LOCATION
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel.Date as DateSelection
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel.Location
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import okio.ByteString.Companion.decodeBase64
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The scope model is shared state that both the loaders and the user write into, which is why
 * every loader sets a date, location or status only while the scope still holds null for it.
 */
class MeetingDetailsModel(
        override val eventId: Long,
        override val attendeeId: Long,
        private val meetingId: Long?,
        private val action: MeetingAction,
        private val meetingDetails: MeetingDetailsScopeModel
) : MeetingDetailsViewModel, KoinComponent {

    /**
     * Each dependency is resolved lazily from Koin on first access, so nothing is looked up until
     * a method first touches it.
     */
    private val attendees: AttendeesRepository by inject()
    private val profiles: ProfilesRepository by inject()
    private val meetings: MeetingDao by inject()
    private val themeHints: ThemeHintDao by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val eventSettings: EventSettingsRepository by inject()
    private val meetingsApi: MeetingApi by inject()
    private val eventsApi: EventApi by inject()
    private val analytics: Analytics by inject()

    /**
     * Set when observeTheme is subscribed. The loaders call onSuccess on it through a safe call,
     * so a theme produced while no subscriber exists is never delivered.
     */
    private var themeEmitter: SingleEmitter<ThemeState>? = null
    /**
     * Written only by loadMeeting from the stored meeting. observeDateState and
     * observeLocationState read it to flag a changed value until the user interacts with that
     * field.
     */
    private var startTimeChanged = false
    private var locationChanged = false
    /**
     * Set only after a successful load, so a failed load leaves it false and a later
     * onDeleteClicked tries again.
     */
    private var dataLoaded = false

    /**
     * Latest location text from the user; it keys hint lookups, themes an invite and, trimmed,
     * becomes the subject in removeMeeting. As a BehaviorRelay it emits nothing until the first
     * input arrives.
     */
    private val locationInput = BehaviorRelay.create<String>()
    /**
     * Field focus state; observeHints stays silent until this and locationInput have both received
     * a value.
     */
    private val editableRelay = BehaviorRelay.create<Boolean>()
    /**
     * A BehaviorRelay, so a late subscriber still receives the last load or save outcome.
     */
    private val resultRelay = BehaviorRelay.create<SaveResult>()
    /**
     * A PublishRelay, so an alert reaches only current subscribers and is not replayed to later
     * ones.
     */
    private val errorRelay = PublishRelay.create<Alert>()
    /**
     * Holds only the load subscription from onDeleteClicked, which dispose releases.
     */
    private val disposables = CompositeDisposable()

    /**
     * Asks the server whether meetings are available first. Only when they are does it run the
     * invite or meeting loader, mapping that loader's completion to Dismissed.
     */
    private fun loadData(): Single<SaveResult> =
            meetingsApi.getAvailability().flatMap { meetingsAvailability ->
                if (!meetingsAvailability.meetingsAvailable) {
                    // Unavailable meetings end the load at once with Saved, and the scope is left
                    // untouched.
                    Single.just<SaveResult>(SaveResult.Saved)
                } else {
                    (if (action == INVITE) prepareInvite() else loadMeeting())
                            .toSingle<SaveResult> { SaveResult.Dismissed }
                }
            }

    /**
     * Reads the stored meeting, keeps its change flags, resolves a date through a fallback chain
     * and fills any empty scope slots before emitting the theme.
     */
    private fun loadMeeting(): Completable {
        // Without an id there is nothing to load, so the scope keeps whatever it already holds.
        if (meetingId == null) {
            return Completable.complete()
        }
        return meetings
                .getMeeting(meetingId)
                .flatMapCompletable { meeting ->
                    startTimeChanged = meeting.startTimeChanged
                    locationChanged = meeting.locationChanged
                    val startTime = meeting.startTime
                    // The date already chosen wins, then the meeting's own date, then the date suggested by the server
                    Maybe
                            .fromCallable<DateSelection> { meetingDetails.getDate() }
                            .switchIfEmpty(
                                    when {
                                        // With no stored start time the chain moves straight to
                                        // the server's suggested date.
                                        startTime == null -> Maybe.empty<DateSelection>()

                                        // A confirmed meeting keeps its own time, marked as not
                                        // suggested, with no server time check.
                                        meeting.status == Meeting.Status.CONFIRMED -> Maybe.just(DateSelection(startTime, false))

                                        else -> loadSettings()
                                                .firstElement()
                                                .flatMap { settings ->
                                                    Maybe.fromCallable<String> {
                                                        // Uses only the first settings emission; a missing
                                                        // token makes fromCallable return null, which ends
                                                        // this branch empty and falls through to the
                                                        // suggested date.
                                                        val authorizationToken = settings.settings?.authorizationToken

                                                        // The token is Base64-decoded and decrypted with the
                                                        // event id as key; the result is sent to
                                                        // getEventTime.
                                                        authorizationToken
                                                                ?.decodeBase64()
                                                                ?.toByteArray()
                                                                ?.let { bytes -> bytes.decrypt(key = eventId.toString()) }
                                                    }
                                                }
                                                .flatMap { token ->
                                                    eventsApi
                                                            .getEventTime(token)
                                                            .flatMapMaybe { time ->
                                                                val date = time.currentTime
                                                                // The stored start time is kept only while it lies
                                                                // ahead of the server's current time: a 10:00 start
                                                                // checked at 09:00 is kept, while at 11:00 the
                                                                // branch empties and a suggested date is requested.
                                                                if (startTime.after(date)) {
                                                                    Maybe.just(DateSelection(startTime, false))
                                                                } else {
                                                                    // An elapsed start time is dropped so the suggestion
                                                                    // request below replaces it.
                                                                    Maybe.empty<DateSelection>()
                                                                }
                                                            }
                                                }
                                    }
                            )
                            .switchIfEmpty(
                                    profiles
                                            .findByEvent(eventId)
                                            .map { it.id }
                                            .flatMap { profileId ->
                                                meetingsApi
                                                        .getMeetingDate(profileId, attendeeId, meeting.locationId)
                                                        .map { suggestedDate ->
                                                            suggestedDate.meetingStartTime
                                                                    ?.let { DateSelection(it, true) }
                                                                    ?: EMPTY_DATE
                                                        }
                                                        .toMaybe()
                                            }
                            )
                            .defaultIfEmpty(EMPTY_DATE)
                            .flatMapCompletable { dateSelection ->
                                Completable.fromAction {
                                    // Checked again here because the user may have picked a date
                                    // while the requests ran; a choice made meanwhile is not
                                    // overwritten.
                                    if (meetingDetails.getDate() == null) {
                                        meetingDetails.setDate(dateSelection)
                                    }

                                    // The location always comes from the stored meeting, since no
                                    // server lookup is made for it on this path.
                                    if (meetingDetails.getLocation() == null) {
                                        meetingDetails.setLocation(Location(meeting.locationId, meeting.locationName))
                                    }

                                    // Only a confirmed meeting maps to CONFIRMED; every other
                                    // stored status becomes NON_CONFIRMED.
                                    if (meetingDetails.getStatus() == null) {
                                        when (meeting.status) {
                                            Meeting.Status.CONFIRMED -> meetingDetails.setStatus(MeetingDetailsScopeModel.Status.CONFIRMED)
                                            else -> meetingDetails.setStatus(MeetingDetailsScopeModel.Status.NON_CONFIRMED)
                                        }
                                    }

                                    // A null or blank subject yields Unthemed; otherwise the
                                    // subject is sent as a theme with its flag set to false.
                                    val subject = meeting.subject
                                    val emitter = themeEmitter
                                    if (subject.isNullOrBlank()) {
                                        emitter?.onSuccess(ThemeState.Unthemed)
                                    } else {
                                        emitter?.onSuccess(ThemeState.Themed(subject, false))
                                    }
                                }
                            }
                }
    }

    /**
     * Runs the location lookup and the scope defaults at the same time on the io scheduler; the
     * merged Completable completes once both finish and fails if either fails.
     */
    private fun prepareInvite(): Completable =
            Completable
                    .mergeArray(
                            loadLocation(),
                            Completable.fromAction {
                                // An invite starts with no date, so an empty scope gets EMPTY_DATE
                                // rather than null.
                                if (meetingDetails.getDate() == null) {
                                    meetingDetails.setDate(EMPTY_DATE)
                                }

                                if (meetingDetails.getStatus() == null) {
                                    meetingDetails.setStatus(MeetingDetailsScopeModel.Status.NON_CONFIRMED)
                                }

                                // The theme is the text typed so far, or an empty string before
                                // any input, with its flag set to true, unlike the false used for
                                // a loaded subject.
                                themeEmitter?.onSuccess(ThemeState.Themed(locationInput.value.orEmpty(), true))
                            }
                    )
                    .subscribeOn(Schedulers.io())

    /**
     * Fills the scope location from the server's default place unless a location is already
     * present.
     */
    private fun loadLocation(): Completable {
        // A location set earlier, for example restored in the scope, skips the request entirely.
        if (meetingDetails.getLocation() != null) {
            return Completable.complete()
        }

        return meetingsApi.getLocation().flatMapCompletable { location ->
            Completable.fromAction {
                // Re-checked inside the action because the user may have picked a location while
                // the request was running.
                if (meetingDetails.getLocation() == null) {
                    val locationId = location.id
                    // A place without an id is stored as EMPTY_LOCATION, which the state streams
                    // treat as unspecified.
                    if (locationId != null) {
                        meetingDetails.setLocation(Location(locationId, location.name.orEmpty()))
                    } else {
                        meetingDetails.setLocation(EMPTY_LOCATION)
                    }
                }
            }
        }
    }

    /**
     * Re-emits on each attendee change, pairing the image with first and last name joined by
     * NameFormatter.
     */
    override fun observeAttendees(): Observable<Attendee> =
        attendees.observeAttendee(attendeeId, eventId).map { attendee ->
            Attendee(attendee.image, NameFormatter.joinNames(attendee.firstName, attendee.lastName))
        }

    /**
     * Emits the attendee's full name, or an empty string when the attendee is not found in the
     * event.
     */
    override fun observeLocation(): Single<String> = attendeeFullName().toSingle("")

    /**
     * Recomputed whenever the location or the interaction state changes.
     */
    override fun observeLocationState(): Observable<LocationState> =
        Observable
            .combineLatest(meetingDetails.observeLocation(), meetingDetails.observeInteractions()) { location, interactions ->
                if (location == EMPTY_LOCATION) {
                    LocationState.Unspecified
                } else {
                    // The changed mark shows only when the loaded meeting flagged a location
                    // change and the user has not yet touched the location field.
                    LocationState.Located(location.name, locationChanged && !interactions.isLocationInteracted())
                }
            }

    override fun observeDateState(): Observable<DateState> =
            if (action == INVITE) {
                // Invites carry no date, so this stream is a single constant Empty.
                Observable.just(DateState.Empty)
            } else {
                Observable
                        .combineLatest(meetingDetails.observeDate(), meetingDetails.observeInteractions()) { date, interactions ->
                            if (date == EMPTY_DATE) {
                                // EMPTY_DATE, the value set when no date was found, shows as Unset
                                // rather than as a date.
                                DateState.Populated.Unset
                            } else {
                                // The third flag is true while the date is untouched and either
                                // suggested or flagged as changed: a suggested date gives true, a
                                // stored unchanged date gives false, and any date interaction
                                // gives false.
                                DateState.Populated.Dated(
                                        date.date,
                                        date.isSuggested(),
                                        !interactions.isDateInteracted() && (date.isSuggested() || startTimeChanged)
                                )
                            }
                        }
            }

    override fun observeActionState(): Observable<ActionState> =
            when (action) {
                // An invite can be sent only once a real location is present.
                INVITE -> meetingDetails.observeLocation().map { location -> ActionState.Invite(location != EMPTY_LOCATION) }
                // A reply with nothing changed and both date and location set is an enabled Offer;
                // otherwise it is Apply, enabled only when neither value is empty.
                REPLY -> Observable
                        .combineLatest(
                                meetingDetails.observeChanges(),
                                meetingDetails.observeDate(),
                                meetingDetails.observeLocation()
                        ) { changes, date, location ->
                            val changed = changes.isLocationChanged() || changes.isDateChanged()
                            val empty = date == EMPTY_DATE || location == EMPTY_LOCATION
                            val enabled = !empty

                            // Example: an unchanged date with an empty location gives
                            // Apply(false), and a changed date with both values set gives
                            // Apply(true).
                            if (!changed && !empty) ActionState.Offer(enabled) else ActionState.Apply(enabled)
                        }
                // A change request is enabled only when the date or location differs and both are
                // set.
                CHANGE -> Observable
                        .combineLatest(
                                meetingDetails.observeChanges(),
                                meetingDetails.observeDate(),
                                meetingDetails.observeLocation()
                        ) { changes, date, location ->
                            val changed = changes.isLocationChanged() || changes.isDateChanged()
                            val empty = date == EMPTY_DATE || location == EMPTY_LOCATION

                            ActionState.Apply(changed && !empty)
                        }
            }

    override fun observeActions(): Single<MeetingAction> = Single.just(action)

    /**
     * Takes the chat flag from the first settings emission, or false when the settings stream
     * completes without emitting.
     */
    override fun observePositiveButtonEnabled(): Single<Boolean> =
        loadSettings().map { it.components.areChatsEnabled() }.first(false)

    override fun observeAlerts(): Observable<Alert> = errorRelay

    override fun observeSaveResults(): Observable<SaveResult> = resultRelay

    /**
     * Each switchMap layer drops the previous lookup, so only the newest profile, text and focus
     * combination is queried; the focus stream moves to the io scheduler before the database call.
     */
    override fun observeHints(): Observable<HintState> =
        profiles.observeProfileId(eventId).switchMap { profileId ->
            locationInput.switchMap { input ->
                editableRelay.observeOn(Schedulers.io()).switchMapSingle { hasFocus ->
                    themeHints.getHintsByText(profileId, input).map { hints ->
                        if (!hasFocus || hints.isEmpty()) {
                            // Losing focus hides hints even when matches exist.
                            HintState.NoHints
                        } else {
                            HintState.Hinted(hints.map { it.text })
                        }
                    }
                }
            }
        }

    /**
     * Each subscription replaces the stored emitter, so only the most recent subscriber gets the
     * theme.
     */
    override fun observeTheme(): Single<ThemeState> = Single.create { themeEmitter = it }

    /**
     * Sends the scope's date and location for an existing meeting, then writes the server's
     * status, time and place into the stored copy.
     */
    override fun applyChanges(): Completable {
        if (meetingId == null) {
            return Completable.error(IllegalStateException("Meeting id should not be null"))
        }

        // Checks run in the order id, location, then date, and each missing value returns its own
        // IllegalStateException; these early errors bypass doOnError, so no result or alert is
        // emitted for them.
        return meetingDetails.getLocation()?.let { location ->
            val placeInfo = MeetingLocationRequest(location.id, location.name, location.id == null)
            val date = meetingDetails.getDate()?.date
            if (date != null) {
                val coordinateRequest = MeetingCoordinateRequest(
                        meetingId = meetingId,
                        startDateTime = date,
                        placeInfo = placeInfo
                )

                // Emitted when applyChanges is called, before the returned Completable is
                // subscribed.
                resultRelay.accept(SaveResult.Cancelled)
                meetingsApi
                        .coordinateMeeting(coordinateRequest)
                        .flatMapCompletable { response ->
                            meetings
                                    .getMeeting(meetingId)
                                    .flatMapCompletable { meeting ->
                                        val updatedAt = response.updatedAt
                                        // A reply without an update time or with an unmapped
                                        // status fails instead of saving, and then reaches the
                                        // doOnError handler below.
                                        if (updatedAt != null) {
                                            val status = MeetingMapper.toDbStatus(response.status)
                                            if (status != null) {
                                                // The saved meeting takes its start time from the
                                                // request and its place from the response, falling
                                                // back to the requested id and name when the
                                                // response carries no place; the update time fills
                                                // both date fields.
                                                meetings.saveMeeting(
                                                        Meeting(
                                                                meeting.id,
                                                                eventId,
                                                                meeting.attendeeId,
                                                                meeting.profileId,
                                                                status,
                                                                meeting.subject,
                                                                coordinateRequest.startDateTime,
                                                                lastSeenDate = updatedAt,
                                                                updatedDate = updatedAt,
                                                                locationId = response.placeInfo?.id ?: coordinateRequest.placeInfo.id,
                                                                locationName = response.placeInfo?.name ?: coordinateRequest.placeInfo.name,
                                                                locationTableName = response.placeInfo?.tableName
                                                        )
                                                )
                                            } else {
                                                Completable.error(IllegalStateException("Server returned unknown meeting status"))
                                            }
                                        } else {
                                            Completable.error(IllegalStateException("Server returned null meeting update time"))
                                        }
                                    }
                        }
                        .doOnError { error ->
                            resultRelay.accept(SaveResult.Failed.ServerFailed)
                            // Network and API failures are first reported as ServerFailed, and
                            // then mapped to an alert through toError.
                            errorRelay.accept(error.toError())
                        }
            } else {
                Completable.error(IllegalStateException("Meeting date should not be null"))
            }
        } ?: Completable.error(IllegalStateException("Meeting location should not be null"))
    }

    override fun onEditableChanged(editable: Boolean) = editableRelay.accept(editable)

    /**
     * Every keystroke re-runs the hint lookup and changes the invite theme and the subject that
     * removeMeeting sends.
     */
    override fun onLocationChanged(input: String) = locationInput.accept(input)

    /**
     * Each of these click handlers looks up the attendee name and passes it to one analytics call;
     * nothing is logged when the attendee is not found.
     */
    override fun onEditClicked() {
        attendeeFullName().subscribe { analytics.logShareError(it) }
    }

    override fun onDialogDismissed() {
        attendeeFullName().subscribe { analytics.logDownloadProgress(it) }
    }

    override fun onCalendarAddClicked() {
        attendeeFullName().subscribe { analytics.logSettingsChange(it) }
    }

    override fun onSettingsClicked() {
        attendeeFullName().subscribe { analytics.logMapError(it) }
    }

    override fun onCloseClicked() {
        attendeeFullName().subscribe { analytics.logRateError(it) }
    }

    override fun onBackClicked() {
        attendeeFullName().subscribe { analytics.logSyncProgress(it) }
    }

    override fun onRetryClicked() {
        attendeeFullName().subscribe { analytics.logSyncError(it) }
    }

    /**
     * Cancels on the server, then stores the meeting as CANCELED with the server's update time,
     * keeping every other stored field.
     */
    override fun cancel(): Completable {
        if (meetingId == null) {
            return Completable.error(IllegalStateException("Meeting id should not be null"))
        }

        // As in applyChanges, this result is emitted at call time, before the server request is
        // subscribed.
        resultRelay.accept(SaveResult.Cancelled)

        return meetingsApi
                .cancelMeetings(meetingId)
                .flatMapCompletable { response ->
                    meetings
                            .getMeeting(meetingId)
                            .flatMapCompletable { meeting ->
                                val updatedAt = response.updatedAt
                                // A null update time fails the chain and reaches doOnError;
                                // otherwise both date fields take that value.
                                if (updatedAt != null) {
                                    meetings.saveMeeting(
                                            Meeting(
                                                    meeting.id,
                                                    eventId,
                                                    meeting.attendeeId,
                                                    meeting.profileId,
                                                    Meeting.Status.CANCELED,
                                                    meeting.subject,
                                                    meeting.startTime,
                                                    lastSeenDate = updatedAt,
                                                    updatedDate = updatedAt,
                                                    locationId = meeting.locationId,
                                                    locationName = meeting.locationName,
                                                    locationTableName = meeting.locationTableName
                                            )
                                    )
                                } else {
                                    Completable.error(IllegalStateException("Server returned null meeting update time"))
                                }
                            }
                }
                .doOnError { error ->
                    resultRelay.accept(SaveResult.Failed.ServerFailed)
                    errorRelay.accept(error.toError())
                }
    }

    /**
     * Creates a new meeting with the trimmed typed text as subject and, at the same time, saves
     * that text as a theme hint; mergeArray fails the whole operation if either part fails.
     */
    override fun removeMeeting(): Completable {
        // Read once at call time, so text typed after this call does not change the request.
        val subject = locationInput.value?.trim()

        // Both parts look up the profile for the event separately.
        return Completable
                .mergeArray(
                        saveHint(subject),
                        profiles
                                .findByEvent(eventId)
                                .flatMapCompletable { profile ->
                                    meetingDetails.getLocation()?.let { inputLocation ->
                                        val placeInfo = MeetingLocationRequest(inputLocation.id, inputLocation.name, inputLocation.id == null)
                                        // The profile is sent as the sender and this model's
                                        // attendee as the recipient.
                                        val createRequest = MeetingCreateRequest(profile.id, attendeeId, subject, placeInfo)

                                        // Only reached once the profile is found and a location is
                                        // set; a missing location returns an error without
                                        // touching the relays.
                                        resultRelay.accept(SaveResult.Cancelled)

                                        meetingsApi
                                                .createMeeting(createRequest)
                                                .flatMap<Meeting> { response ->
                                                    val id = response.id
                                                    // The server must return both an id and an update
                                                    // time; either being null fails with
                                                    // IllegalStateException before anything is stored.
                                                    if (id == null) {
                                                        Single.error(IllegalStateException("Server returned null meeting id"))
                                                    } else {
                                                        // The new record waits for confirmation, has no
                                                        // start time, and takes its subject and place from
                                                        // the request.
                                                        val updatedAt = response.updatedAt
                                                        if (updatedAt == null) {
                                                            Single.error(IllegalStateException("Server returned null meeting update time"))
                                                        } else {
                                                            Single.just(
                                                                    Meeting(
                                                                            id,
                                                                            eventId,
                                                                            createRequest.userToId,
                                                                            createRequest.userFromId,
                                                                            Meeting.Status.WAIT_CONFIRMATION,
                                                                            createRequest.subject,
                                                                            null,
                                                                            lastSeenDate = updatedAt,
                                                                            updatedDate = updatedAt,
                                                                            locationId = createRequest.placeInfo.id,
                                                                            locationName = createRequest.placeInfo.name,
                                                                            locationTableName = null
                                                                    )
                                                            )
                                                        }
                                                    }
                                                }
                                                .flatMapCompletable { meeting ->
                                                    meetings.replaceMeetingAsync(meeting.profileId, meeting.attendeeId, meeting.id, meeting)
                                                }
                                                .doOnError { error ->
                                                    resultRelay.accept(SaveResult.Failed.ServerFailed)
                                                    // Failures from the request or the local replace
                                                    // emit ServerFailed and an alert; a missing location
                                                    // bypasses this handler.
                                                    errorRelay.accept(error.toError())
                                                }
                                    }
                                            ?: Completable.error(IllegalStateException("MeetingLocation should not be null"))
                                }
                )
    }

    /**
     * Starts the one-time load; once a load has succeeded, further calls do nothing.
     */
    override fun onDeleteClicked() {
        if (dataLoaded) {
            return
        }

        // Loads on the io scheduler, emitting Cancelled on subscribe as the pending result; an
        // ApiException becomes TimeConflict and any other error ValidationFailed.
        val disposable = loadData()
                .subscribeOn(Schedulers.io())
                .doOnError { error ->
                    (if (error is ApiException) SaveResult.Failed.TimeConflict else SaveResult.Failed.ValidationFailed)
                            .also { resultRelay.accept(it) }
                }
                .doOnSubscribe { resultRelay.accept(SaveResult.Cancelled) }
                .subscribe({ resultState ->
                    dataLoaded = true
                    // On success the Saved or Dismissed value from loadData is published; the
                    // empty error consumer keeps a failure from reaching the global error handler
                    // after doOnError has reported it.
                    resultRelay.accept(resultState)
                }, { })

        // Kept so dispose can stop a load still in flight.
        disposables.add(disposable)
    }

    /**
     * clear disposes the held subscriptions but leaves the container usable, so a later
     * onDeleteClicked can still add a new load.
     */
    override fun dispose() = disposables.clear()

    /**
     * Follows the event name and switches to the settings stream for each new name, dropping the
     * previous one.
     */
    private fun loadSettings(): Observable<EventSettings> =
        contentInfo.observeName(eventId).switchMap { eventSettings.watch(eventId, it) }

    /**
     * Completes empty when the attendee is not in the event, and runs the lookup on the io
     * scheduler.
     */
    private fun attendeeFullName(): Maybe<String> =
            attendees
                    .findAttendeeInEvent(eventId, attendeeId)
                    .map { attendee -> NameFormatter.joinNames(attendee.firstName, attendee.lastName) }
                    .subscribeOn(Schedulers.io())

    /**
     * A null or blank subject completes without saving; otherwise the hint is stored for the
     * event's profile with the current time.
     */
    private fun saveHint(subject: String?): Completable =
        if (subject.isNullOrBlank()) {
            Completable.complete()
        } else {
            profiles
                    .findByEvent(eventId)
                    .flatMapCompletable { profile -> themeHints.saveThemeHint(MeetingThemeHint(profile.id, subject, Date())) }
        }

    /**
     * Network failures map first; an ApiException is converted to a meetings error and mapped by
     * its kind.
     */
    private fun Throwable.toError(): Alert {
        return when (this) {
            is NetworkException -> Alert.NetworkError
            else -> when ((this as? ApiException)?.toMeetingsException()) {
                is MeetingsException.TimeScheduled -> Alert.TimeScheduled
                is MeetingsException.PlaceUnavailable -> Alert.PlaceUnavailable
                is MeetingsException.MeetingTimeFinished -> Alert.TimeFinished
                is MeetingsException.AllTimeScheduled -> Alert.AllTimeScheduled
                // A null here covers both non-API throwables and API errors that
                // toMeetingsException does not map, and both become the generic ApiError.
                null -> Alert.ApiError
            }
        }
    }
}
