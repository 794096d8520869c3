/*
 * Retrofit endpoint that fetches the server's UTC time as a single ServerTime.
 */
package com.allenex.syrefen.api.utctime

import com.allenex.syrefen.api.time.entities.ServerTime
import io.reactivex.Single
import retrofit2.http.GET

interface TimeApi {

    @GET("api/GetUTCTime")
    fun getUtcTime(): Single<ServerTime>
}
