/*
 * Provides the questions tab title as a stream that follows the event's settings. It falls back to
 * a localized default.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.schedule.R
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionQuestionsTabTitle(
        private val context: Context,
        private val eventId: Long
) : PagerTab.TitleSource, KoinComponent {

    /**
     * Both repositories are resolved lazily through Koin on first use in value().
     */
    private val events by inject<EventSettingsRepository>()
    private val contentInfo by inject<EventContentInfoRepository>()

    /**
     * Each new event name switches to watching the settings for that event and name, dropping the
     * previous watch. A null or empty questions title, for example "", yields the
     * session_tab_questions string instead.
     */
    override fun value(): Observable<CharSequence> = contentInfo
            .observeName(eventId)
            .switchMap { it: String -> events.watch(eventId, it) }
            .map { eventSettings: EventSettings ->
                eventSettings.settings?.questions?.title
                        ?.takeIf { it.isNotEmpty() }
                        ?: context.getString(R.string.session_tab_questions)
            }
}
