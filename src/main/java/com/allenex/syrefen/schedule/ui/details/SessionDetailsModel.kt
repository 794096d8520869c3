/*
 * Builds the session details tab list as a stream from the current event, its settings, the
 * session header and the session's poll count, and emits a new list whenever any of them changes.
 * Tab listeners come from routerFactory, and the questions tab also gets a registration behaviour
 * for AuthSource.QUESTIONS. Whether the polls and questions tabs appear is decided by the private
 * checks at the end. Tab selections are sent to analytics with the tab's type and title.
 */
package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.polls.data.PollsRepository
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.ui.details.info.SessionInfoItem
import com.allenex.syrefen.schedule.ui.details.polls.SessionPollsItem
import com.allenex.syrefen.schedule.ui.details.questions.SessionQuestionsTab
import com.allenex.syrefen.services.event.Events
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.EnumSet

/**
 * sessionId is fixed for the instance; the DAO, repository, event manager and analytics are
 * injected lazily by Koin.
 */
class SessionDetailsModel(
    private val sessionId: Long,
    private val routerFactory: SessionRouterFactory,
    private val authBehaviourFactory: AuthBehaviourFactory
) : SessionDetailsContract,
    KoinComponent {

    private val sessions: SessionDao by inject()

    private val polls: PollsRepository by inject()

    private val events: Events.Manager by inject()

    private val analytics: Analytics by inject()

    override fun loadTabs(): Observable<SessionDetailsContract.SessionContent> {
        // switchMap drops the inner streams of an earlier event or settings value, so tabs for a
        // stale event stop emitting. combineLatest emits only after both the session and the poll
        // count have produced a value, then on every change to either. The final
        // distinctUntilChanged filters out emissions equal to the previous one.
        return events.event()
            .switchMap { event ->
                event.settings().switchMap { settings ->
                    Observable.combineLatest(
                        sessions.getSession(event.id, sessionId),
                        polls.countPolls(event.id, sessionId),
                        BiFunction { session: SessionDetailsHeader, pollsCount: Int ->
                            val pollsTab = if (pollsCount > 0 && isPollsEnabled(settings)) {
                                SessionPollsItem(event.id, sessionId, routerFactory.createPollListener())
                            } else {
                                null
                            }

                            // The info tab is built unconditionally.
                            val infoTab = SessionInfoItem(
                                event.id, sessionId,
                                routerFactory.createInfoListener()
                            )

                            val questionsTab =
                                if (isQuestionsEnabled(
                                        session.advancedSettings,
                                        eventSettings = settings
                                    )
                                ) {
                                    SessionQuestionsTab(
                                        event.id, sessionId,
                                        routerFactory.createAttendeeListener(),
                                        authBehaviourFactory.createRegistration(AuthSource.QUESTIONS)
                                    )
                                } else {
                                    null
                                }

                            // The list always has three slots in the order polls, info, questions,
                            // with null marking a hidden tab, so consumers must skip nulls.
                            val tabs = listOf<SessionDetailsTab?>(pollsTab, infoTab, questionsTab)
                            SessionDetailsContract.SessionContent(session, tabs)
                        }
                    )
                }
            }
            .distinctUntilChanged()
    }

    override fun trackTabSelected(type: SessionDetailsTab.Type, title: String) {
        when (type) {
            // Each type logs the title through the same analytics call, with a prefix naming the
            // tab kind.
            SessionDetailsTab.Type.INFO -> analytics.logChatError("Event Info: \"$title\"")
            SessionDetailsTab.Type.QUESTIONS -> analytics.logChatError("Event Questions: \"$title\"")
            SessionDetailsTab.Type.POLLS -> analytics.logChatError("Event Polls: \"$title\"")
        }
    }

    private fun isQuestionsEnabled(
        advancedSessionSettings: EnumSet<SessionAdvancedSettings>,
        eventSettings: EventSettings
    ): Boolean {
        // A session with ADVANCED_SETTINGS_ENABLED overrides the event: the set
        // {ADVANCED_SETTINGS_ENABLED} alone yields false even when the event turns questions on.
        return if (advancedSessionSettings.contains(SessionAdvancedSettings.ADVANCED_SETTINGS_ENABLED)) {
            advancedSessionSettings.contains(SessionAdvancedSettings.QUESTIONS)
        } else {
            // A missing settings or questions object counts as disabled.
            eventSettings.settings?.questions?.isEnabled ?: false
        }
    }

    /**
     * As with questions, a missing settings or polls object counts as disabled.
     */
    private fun isPollsEnabled(eventSettings: EventSettings) =
        eventSettings.settings?.polls?.isEnabled ?: false
}
