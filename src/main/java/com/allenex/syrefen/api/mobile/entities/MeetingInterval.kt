/*
 * Holds one meeting time span as a start and end date, each read and written through DateAdapter;
 * either may be null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class MeetingInterval(
    @JsonAdapter(DateAdapter::class)
    val startTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val endTime: Date? = null
)
