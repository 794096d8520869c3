/*
 * Formats a Date in ISO 8601 with padded milliseconds and without the Z suffix.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.entities.formatIso8601
import io.reactivex.functions.Function
import java.util.Date

internal object SinceFormatter : Function<Date, String> {

    override fun apply(it: Date): String = it.formatIso8601(padMillis = true, includeZuluTimeZoneShortcut = false)
}
