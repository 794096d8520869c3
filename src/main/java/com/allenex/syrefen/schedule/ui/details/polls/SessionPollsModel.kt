/*
 * Supplies the session polls screen with data for one event and session, with its services
 * injected by Koin. Polls settings are derived once from the event settings that match the event's
 * current content name. The poll list comes straight from the repository, and poll clicks are
 * reported to analytics.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.polls.data.Poll
import com.allenex.syrefen.polls.data.PollsRepository
import com.allenex.syrefen.polls.data.PollsSettings
import com.allenex.syrefen.polls.data.getPollsSettings
import io.reactivex.Maybe
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionPollsModel(
        private val eventId: Long,
        private val sessionId: Long
) : PollsModel, KoinComponent {

    private val polls: PollsRepository by inject()

    private val events: EventSettingsRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val analytics: Analytics by inject()

    /**
     * Read once when the model is built; if the property is absent, requireNotNull throws and
     * construction fails.
     */
    private val rnVersion: String = requireNotNull(getKoin().getProperty<String>("app.rn.version"))

    override fun trackPollClick(pollName: String) {
        analytics.logWarning(pollName)
    }

    /**
     * switchMap drops the settings stream of an earlier name when the name changes. If
     * getPollsSettings returns null, fromCallable completes empty and firstElement waits for a
     * later settings emission.
     */
    override fun observePolls(): Maybe<PollsSettings> =
            contentInfo.observeName(eventId)
                    .switchMap { name -> events.watch(eventId, name) }
                    .flatMapMaybe { eventSettings -> Maybe.fromCallable<PollsSettings> { eventSettings.getPollsSettings(eventId, rnVersion) } }
                    .firstElement()

    override fun loadPolls(): Observable<List<Poll>> = polls.getPolls(eventId, sessionId)

}
