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
        private val sessionId: Long
) : PagerTab.TitleSource, KoinComponent {

    private val events: EventSettingsRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()

    /**
     * sessionId is passed where the repositories take an event id, so the title comes from that
     * id's settings.
     */
    override fun value(): Observable<CharSequence> =
            contentInfo.observeName(sessionId)
                    .j { name -> events.watch(sessionId, name) }
                    .map { (_, settings) ->
                        val title = settings?.polls?.title
                        // A null or empty configured title falls back to the localized default;
                        // this re-evaluates on every settings emission.
                        if (title.isNullOrEmpty()) context.getString(R.string.session_tab_polls) else title
                    }
}
