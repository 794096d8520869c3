/*
 * Provides server time by reading the UTC time endpoint and mapping seconds to a Date; only
 * timeApi is kept from the constructor arguments.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.network.MobileApi
import com.allenex.syrefen.api.remote.ContentService
import com.allenex.syrefen.api.utctime.TimeApi
import io.reactivex.Single
import java.util.Date

class ServerTimeProvider(
        apiVersion: String,
        mobileApi: MobileApi,
        contentApi: ContentService,
        private val timeApi: TimeApi
) : TimeProvider {

    override fun fetchServerTime(): Single<Date> {
        return timeApi.getUtcTime().map(ServerTimeMapper)
    }
}
