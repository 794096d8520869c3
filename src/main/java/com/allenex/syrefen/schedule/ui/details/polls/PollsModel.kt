/*
 * Source for SessionPollsPresenter: loadPolls feeds the list, and observePolls supplies the
 * settings when a poll is opened, with an empty result shown as failure.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.polls.data.Poll
import com.allenex.syrefen.polls.data.PollsSettings
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Data of the polls tab of one session.
 */
interface PollsModel {

    fun trackPollClick(pollName: String)

    fun observePolls(): Maybe<PollsSettings>

    fun loadPolls(): Observable<List<Poll>>
}
