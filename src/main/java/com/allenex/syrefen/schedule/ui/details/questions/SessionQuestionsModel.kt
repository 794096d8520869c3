/*
 * Backs a session's questions screen by merging event settings, the session's advanced settings
 * and the user's event profile into question settings. From those settings it builds the adapter
 * list, posts new questions and likes, and removes questions and likes through the questions
 * repository. A behavior relay holds the anonymous toggle, seeded from stored preferences and
 * flipped by start. A publish relay fires after a post that still awaits moderation. Writes run on
 * the io scheduler, and saving or deleting a question then calls setIntervalMillis on the sync
 * scheduler.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.accentColor
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventPreferenceStore
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.questions.data.Question2
import com.allenex.syrefen.questions.data.QuestionLike2
import com.allenex.syrefen.questions.data.QuestionsCount2
import com.allenex.syrefen.questions.data.QuestionsRepository
import com.allenex.syrefen.questions.sync.SyncScheduler
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.ui.common.adapter.space.SpaceItem
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.ArrayList
import java.util.Date
import java.util.EnumSet
import java.util.concurrent.Callable

/**
 * Bound to one event and session for its whole life; every repository query and preference read
 * below uses these two ids.
 */
internal class SessionQuestionsModel(private val eventId: Long, private val sessionId: Long) :
        QuestionsInteractor,
        KoinComponent {

    /**
     * Each dependency is resolved from Koin lazily, on first access, not at construction.
     */
    private val deviceIdProvider by inject<DeviceIdProvider>()
    private val questions by inject<QuestionsRepository>()
    private val questionsService by inject<SyncScheduler>()
    private val eventPreferences by inject<EventPreferenceStore>()
    private val profiles by inject<ProfilesRepository>()
    private val sessions by inject<SessionDao>()
    private val attendees by inject<AttendeesRepository>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val events by inject<EventSettingsRepository>()
    private val authTokens by inject<AuthTokensRepository>()

    /**
     * Read from the provider on every access instead of cached.
     */
    private val deviceId: String
        get() = deviceIdProvider.deviceId

    private val questionsPreferences = QuestionsPreferences(eventPreferences)
    /**
     * A BehaviorRelay keeps its latest value, so postQuestion and start can read the toggle
     * synchronously; it starts from the value stored for this event.
     */
    private val anonymousRelay: BehaviorRelay<Boolean> =
            BehaviorRelay.createDefault(questionsPreferences.isAnonymousEnabled(eventId))
    /**
     * A PublishRelay replays nothing, so only subscribers present at the time of a post see the
     * signal.
     */
    private val questionLoadRelay: PublishRelay<Unit> = PublishRelay.create<Unit>()

    /**
     * The defaults describe a user with no event profile. Being a data class lets
     * distinctUntilChanged in questionItems compare by value.
     */
    private data class QuestionSettings(
            val hasPremoderation: Boolean,
            val profileId: Long? = null,
            val canModerate: Boolean = false
    )

    /**
     * A getter, so every access builds a new chain; switchMap drops the previous settings watch
     * whenever the event name emits again.
     */
    private val eventSettings
        get() =
            contentInfo.observeName(eventId).switchMap { events.watch(eventId, it) }

    /**
     * Yields true only when the event has a profile component and no credentials are stored for
     * it; if settings complete without a value, toSingle(false) makes the result false.
     */
    private fun requiresProfileCredentials() =
            eventSettings
                    .map { it.components.profile() != null }
                    .firstElement()
                    .toSingle(false)
                    .flatMap { hasProfile ->
                        authTokens.hasCredentials(eventId)
                                .map { hasCredentials -> hasProfile && !hasCredentials }
                    }

    /**
     * Recomputed on every emission of either the session settings or the event settings, and
     * rebuilt on each access like eventSettings.
     */
    private val questionInfo
        get() =
            Observable.combineLatest(
                    sessions.getAdvancedSettings(eventId, sessionId),
                    eventSettings,
                    BiFunction<EnumSet<SessionAdvancedSettings>, EventSettings, Pair<Boolean, List<Long>>> { session, settings ->
                        val questions = settings.settings?.questions

                        // Session-level settings win once ADVANCED_SETTINGS_ENABLED is set: a set
                        // holding only that flag gives no premoderation even if the event enables
                        // it.
                        val hasPremoderation = if (session.contains(SessionAdvancedSettings.ADVANCED_SETTINGS_ENABLED)) {
                            session.contains(SessionAdvancedSettings.PREMODERATION)
                        } else {
                            // With no question settings on the event, premoderation is off.
                            questions?.premoderation ?: false
                        }

                        // An empty moderator list makes canModerate false for every profile.
                        val moderators = questions?.moderators ?: emptyList()

                        // flatMapSingle then looks up the event profile; canModerate is true when
                        // any moderator group is among the profile's groups. No profile means no
                        // profileId and no moderation.
                        hasPremoderation to moderators
                    }
            )
                    .flatMapSingle { (hasPremoderation, moderators) ->
                        profiles.findByEvent(eventId)
                                .map { profile ->
                                    QuestionSettings(
                                            hasPremoderation = hasPremoderation,
                                            profileId = profile.id,
                                            canModerate = moderators.any(profile.groups::contains)
                                    )
                                }
                                .switchIfEmpty(Single.just(QuestionSettings(hasPremoderation)))
                    }

    /**
     * Anonymity needs both the event's permission and the user's toggle; only the first emission
     * is used, and false is assumed if none arrives. If questionInfo completes empty, nothing is
     * saved.
     */
    override fun postQuestion(body: String): Completable =
            this.anonymousAllowed()
                    .subscribeOn(Schedulers.io())
                    .map { eventDef ->
                        eventDef && anonymousRelay.value == true
                    }
                    .first(false)
                    .flatMapCompletable { isAnonymous ->
                        questionInfo
                                .firstElement()
                                .flatMapCompletable { (hasPremoderation, profileId) ->
                                    questions.getLastModified(eventId, sessionId)
                                            // a new question is placed right after the latest one
                                            .map { time -> Date(time.time + 1) }
                                            .toSingle(Date())
                                            .map { createdAt ->
                                                Question2(
                                                        serverId = null,
                                                        eventId = eventId,
                                                        sessionId = sessionId,
                                                        deviceId = deviceId,
                                                        attendeeId = profileId,
                                                        body = body,
                                                        anonymous = isAnonymous,
										                accepted = !hasPremoderation,
                                                        createdAt = createdAt,
                                                        updatedAt = createdAt,
                                                        moderatedAt = null,
                                                        deleted = false,
                                                        synced = false
                                                )
                                            }
                                            .flatMapCompletable { newQuestion ->
                                                questions.saveQuestion(newQuestion)
                                                        .andThen(Completable.fromAction {
                                                            // Runs only after saveQuestion completes, so the
                                                            // sync call never races an unsaved row.
                                                            questionsService.setIntervalMillis(newQuestion.eventId)
                                                        })
                                                        .doOnComplete(Action {
                                                            // accepted is the inverse of premoderation, so this
                                                            // fires only for questions waiting for a moderator.
                                                            if (!newQuestion.accepted) {
                                                                questionLoadRelay.accept(Unit)
                                                            }
                                                        })
                                            }
                                }
                    }

    /**
     * True only when the event allows anonymous questions and has a profile component; repeats of
     * the same value are dropped.
     */
    override fun anonymousAllowed(): Observable<Boolean> =
        eventSettings
            .map { settings ->
                val isAnonymousActive = settings.settings?.questions?.isAnonymous ?: false
                val isProfileSet = settings.components.profile() != null
                isAnonymousActive && isProfileSet
            }
            .distinctUntilChanged()

    /**
     * Read lazily at subscription: true until stop has marked the enabled tooltip as shown.
     */
    override fun observeSendEnabled(): Single<Boolean> =
            Single.fromCallable(Callable<Boolean> { !questionsPreferences.isAnonymousTooltipEnabledShown(eventId) })

    /**
     * After this, observeSendEnabled and observeRemovable both return false for this event.
     */
    override fun stop() {
        questionsPreferences.markAnonymousTooltipEnabledShown(eventId)
    }

    /**
     * distinctUntilChanged on the settings restarts the repository query only when the settings
     * really change, and switchMap cancels the previous query.
     */
    override val questionItems: Observable<List<AdapterItem>> get() =
            this.questionInfo
                    .distinctUntilChanged()
                    .switchMap { (_, profileId, canModerate) ->
                        this.questions.getQuestions(eventId, sessionId, profileId, deviceId)
                                .map<List<AdapterItem>> {
                                    // The fold adds one leading space item before the first
                                    // question, so an empty result stays an empty list with no
                                    // spacer.
                                    it.fold(ArrayList<AdapterItem>()) { acc, (question, likes, likeId) ->
                                        if (acc.isEmpty()) {
                                            acc.add(SpaceItem(R.dimen.space_16))
                                        }

                                        val attendee =
                                                question.attendeeId?.let {
                                                    // The attendee is resolved synchronously, once for
                                                    // each question, while the list is built.
                                                    attendees.findAttendeeInEvent(eventId, it).blockingGet()
                                                }

                                        // Without an attendee record the name is an empty string.
                                        val attendeeName =
                                                attendee?.let { NameFormatter.joinNames(it.firstName, it.lastName) }
                                                        ?: ""

                                        val attendeeImage = attendee?.thumbnail

                                        // A question shows as anonymous when it is flagged so, has
                                        // no matching attendee, or its attendee has refused.
                                        val isAnonymous = question.anonymous || attendee == null || attendee.refused
                                        // Moderators may remove any question. Otherwise a question
                                        // with an attendee id matches the profile id, and one
                                        // without matches the device id. Example: attendeeId 5
                                        // with profileId null is not removable unless canModerate.
                                        val isRemovable =
                                                canModerate ||
                                                        (question.attendeeId != null && profileId?.let { question.attendeeId == it } ?: false) ||
                                                        (question.attendeeId == null && question.deviceId == deviceId)

                                        acc.add(
                                                SessionQuestion(
                                                        question.id,
                                                        question.serverId,
                                                        question.deviceId,
                                                        question.attendeeId,
                                                        question.eventId,
                                                        question.sessionId,
                                                        question.deleted,
                                                        question.accepted,
                                                        question.synced,
                                                        isAnonymous,
                                                        isRemovable,
                                                        question.body,
                                                        question.createdAt,
                                                        question.moderatedAt,
                                                        attendeeImage,
                                                        attendeeName,
                                                        likeId,
                                                        likes
                                                )
                                        )

                                        acc
                                    }
                                }
                    }
                    .distinctUntilChanged()

    /**
     * True only while neither the enabled tooltip nor the disabled tooltip has been marked shown.
     */
    override fun observeRemovable(): Single<Boolean> =
            Single.fromCallable(Callable<Boolean> {
                !questionsPreferences.isAnonymousTooltipDisabledShown(eventId) && !questionsPreferences.isAnonymousTooltipEnabledShown(eventId)
            })

    /**
     * A missing relay value counts as unchecked; the relay is updated before the preference, so
     * observers see the flip at once.
     */
    override fun start() {
        val isChecked = anonymousRelay.value == true
        anonymousRelay.accept(!isChecked)
        questionsPreferences.setAnonymousEnabled(eventId, !isChecked)
    }

    /**
     * Emits the profile-credentials requirement computed by requiresProfileCredentials.
     */
    override fun observeLoading(): Single<Boolean> = requiresProfileCredentials()

    /**
     * Marks the disabled tooltip as shown, which makes observeRemovable return false.
     */
    override fun release() {
        questionsPreferences.markAnonymousTooltipDisabledShown(eventId)
    }

    /**
     * Takes the accent color from the first settings emission, falling back to the constant only
     * if the stream completes first.
     */
    override fun observeLikesCount(): Single<Int> =
            eventSettings
                    .map { it.accentColor }
                    // default accent color
                    .first(-9479941)

    /**
     * Hands out the anonymous toggle relay itself, so subscribers get the current value and every
     * later flip.
     */
    override fun observeLikeStatus(): Observable<Boolean> =
            anonymousRelay

    /**
     * Emits Unit after each posted question that awaits moderation.
     */
    override fun loadQuestion(): Observable<Unit> =
            questionLoadRelay

    /**
     * True when credentials are required and anonymous posting is not both allowed and switched
     * on. Example: allowed true, toggle off, credentials required gives true.
     */
    override fun observeAnonymousChecked(): Single<Boolean> =
        Single.zip<Boolean, Boolean, Boolean, Boolean>(
            this.anonymousAllowed().first(false),
            this.observeLikeStatus().first(false),
            this.requiresProfileCredentials()
        ) { allowed, enabled, authorizationRequired ->
            (!allowed || !enabled) && authorizationRequired
        }

    /**
     * Removes the like stored for this question on the io scheduler.
     */
    override fun likeQuestion(questionId: Long): Completable =
            questions.deleteLike(questionId)
                    .subscribeOn(Schedulers.io())

    /**
     * setIntervalMillis runs only after a successful delete, and any error is swallowed, so
     * callers always see completion.
     */
    override fun deleteQuestion(questionId: Long): Completable =
            questions.deleteQuestion(questionId)
                    .subscribeOn(Schedulers.io())
                    .doOnComplete(Action { questionsService.setIntervalMillis(eventId) })
                    .onErrorComplete()

	/**
	 * Builds a like for the given question from the current profile id; an empty settings stream
	 * or any error ends in plain completion.
	 */
	override fun sendQuestion(question: SessionQuestion): Completable {
		return questionInfo
				.subscribeOn(Schedulers.io())
				.firstElement()
				.map { (_, profileId) ->
					QuestionLike2(
							serverId = null,
							questionId = question.id,
							questionServerId = question.serverId,
							eventId = eventId,
							sessionId = sessionId,
							deviceId = deviceId,
							attendeeId = profileId,
							deleted = false
					)
				}
				.flatMapCompletable {
					// Persists the like; its serverId is null until a sync fills it in.
					questions.saveLike(it)
				}
				.onErrorComplete()
	}

	/**
	 * Stores a question count of zero for this session on the io scheduler.
	 */
	override fun sendPendingQuestions(): Completable =
	        questions.saveCount(QuestionsCount2(eventId = eventId, sessionId = sessionId, count = 0))
			        .subscribeOn(Schedulers.io())
}
