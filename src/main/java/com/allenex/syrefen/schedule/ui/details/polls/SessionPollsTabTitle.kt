/*
 * Supplies the polls tab title for one event, updating it whenever the event's content name or its
 * settings change.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import android.content.Context
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.schedule.R
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionPollsTabTitle(
        private val context: Context,
        private val eventId: Long
) : PagerTab.TitleSource, KoinComponent {

    /**
     * Both repositories are chained in value(): the content name picks which settings stream is
     * watched.
     */
    private val events: EventSettingsRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()

    /**
     * The title comes from the polls settings of the event, else the localized default.
     */
    override fun value(): Observable<CharSequence> =
            contentInfo.observeName(eventId)
                    .switchMap { name -> events.watch(eventId, name) }
                    .map { eventSettings ->
                        val title = eventSettings.settings?.polls?.title
                        // An empty title counts the same as a missing one, so "" shows the
                        // localized string, while "Q&A" is shown as is.
                        if (title.isNullOrEmpty()) context.getString(R.string.session_tab_polls) else title
                    }
}
