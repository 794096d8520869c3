/*
 * Wraps a single meeting start time, which is decoded from JSON through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class MeetingDate(
    @JsonAdapter(DateAdapter::class)
    val meetingStartTime: Date? = null
)
