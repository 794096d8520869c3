/*
 * Holds the event's current time, parsed from the currentTime key through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

/**
 * The time stays null when the response omits the key.
 */
data class EventTime(
    /**
     * Current event time
     */
    @field:SerializedName("currentTime") @field:JsonAdapter(DateAdapter::class) val currentTime: Date? = null
)
