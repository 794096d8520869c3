/*
 * Holds one scheduled meeting slot: who it is with and when it starts and ends.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

/**
 * The attendee id comes from the JSON key "meetingPartnerId"; both times go through DateAdapter.
 */
data class MeetingScheduledInterval(
    @SerializedName("meetingPartnerId")
    val attendeeId: Long? = null,
    @JsonAdapter(DateAdapter::class)
    val startTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val endTime: Date? = null
)
