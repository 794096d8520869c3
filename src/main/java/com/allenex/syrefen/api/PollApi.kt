/*
 * Declares fetching a user's polls by date, optionally narrowed to one poll.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Poll
import io.reactivex.Single
import java.util.Date

interface PollApi {
  fun getPolls(userId: Long, date: Date, pollId: Long?): Single<List<Poll>>
}
