package com.allenex.syrefen.api.utctime

import com.allenex.syrefen.api.time.entities.ServerTime
import io.reactivex.u
import retrofit2.w.e

interface TimeApi {

    /**
     * Returns the server's current UTC time; the call is made when the returned source is
     * subscribed.
     */
    @e("api/GetUTCTime")
    fun getUtcTime(): u<ServerTime>
}
