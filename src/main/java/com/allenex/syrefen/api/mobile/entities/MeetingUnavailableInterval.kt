/*
 * Marks a span on a given day when meetings cannot be held; day, start and end all pass through
 * DateAdapter and may be null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class MeetingUnavailableInterval(
    @JsonAdapter(DateAdapter::class)
    val day: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val startTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val endTime: Date? = null
)
