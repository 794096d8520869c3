/*
 * Contract between the details screen and its data: DefaultDetailsPresenter renders every emission
 * of loadTabs and reports each tab the user picks.
 */
package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import io.reactivex.Observable

/**
 * Data side of the session details screen: the session header and its tabs.
 */
interface SessionDetailsContract {

    /**
     * Being an Observable, it may emit more than once; each emission rebinds the header and
     * replaces the tabs.
     */
    fun loadTabs(): Observable<SessionContent>

    fun trackTabSelected(type: SessionDetailsTab.Type, title: String)

    /**
     * The header of the session and its tab slots (polls, info, questions); a disabled tab is null.
     */
    data class SessionContent(val session: SessionDetailsHeader, val tabs: List<SessionDetailsTab?>)
}
