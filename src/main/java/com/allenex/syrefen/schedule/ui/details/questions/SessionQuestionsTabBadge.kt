/*
 * Turns the repository's question count for one event and session into badge text. Repeated counts
 * are dropped before mapping, so the text changes only when the count does.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.syrefen.pager.PagerTab
import com.allenex.syrefen.questions.data.QuestionsRepository
import io.reactivex.Observable
import kotlin.math.min
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionQuestionsTabBadge(
        private val eventId: Long,
        private val sessionId: Long
) : PagerTab.BadgeSource, KoinComponent {

    /**
     * Resolved lazily through Koin when value() first runs.
     */
    private val questions by inject<QuestionsRepository>()

    // The badge shows at most 99; zero gives an empty badge.
    override fun value(): Observable<CharSequence> = questions
            .countQuestions(eventId, sessionId)
            .distinctUntilChanged()
            .map { count: Int -> if (count > 0) min(count, 99).toString() else "" }
}
