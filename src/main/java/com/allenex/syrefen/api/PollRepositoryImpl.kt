/*
 * Fetches an event's polls from MobileApi, sending the since date as an ISO 8601 string and
 * passing a nullable sessionId unchanged.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.entities.formatIso8601
import com.allenex.syrefen.api.mobile.entities.Poll
import com.allenex.syrefen.api.network.MobileApi
import io.reactivex.Single
import java.util.Date

internal class PollRepositoryImpl(private val mobileApi: MobileApi) : PollApi {

    /**
     * Single.just defers formatting until subscription, so a formatting error arrives as onError
     * instead of being thrown by getPolls.
     */
    override fun getPolls(eventId: Long, since: Date, sessionId: Long?): Single<List<Poll>> = Single.just(since)
        .map { formatIso8601(it, true, false) }
        .flatMap { mobileApi.getPolls(eventId, sessionId, it) }
}
