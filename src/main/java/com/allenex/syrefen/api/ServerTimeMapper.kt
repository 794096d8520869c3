/*
 * Turns a server timestamp in seconds into a Date, e.g. 90 s becomes 90,000 ms; TimeUnit saturates
 * on overflow.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.time.entities.ServerTime
import io.reactivex.functions.Function
import java.util.Date
import java.util.concurrent.TimeUnit

internal object ServerTimeMapper : Function<ServerTime, Date> {

    override fun apply(it: ServerTime): Date = Date(TimeUnit.MILLISECONDS.convert(it.timestamp, TimeUnit.SECONDS))
}
