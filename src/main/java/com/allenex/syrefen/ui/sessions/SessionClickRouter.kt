/*
 * Turns taps in a schedule list into Flow navigation on the given context: a session opens its
 * detail screen, and an advert opens a web screen.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.WebKey
import flow.Flow

class SessionClickRouter(private val context: Context) : SessionClickListener {
    override fun onSessionClick(session: ScheduleItem.SessionItem) {
        Flow.get(context).set(SessionKey(session.serverId, session.title))
    }

    override fun onAdvertClick(advert: ScheduleItem.AdvertisementItem) {
        // A null site is passed on as an empty string; navigation still happens.
        Flow.get(context).set(WebKey(resource = WebResource.LinkResource(advert.site.orEmpty(), advert.title)))
    }
}
