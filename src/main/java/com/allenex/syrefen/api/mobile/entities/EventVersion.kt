/*
 * Holds an event's last update time, read from the dataVersion JSON key through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

/**
 * The version is a date and stays null when dataVersion is absent.
 */
data class EventVersion(
    /**
     * Last event update
     */
    @field:SerializedName("dataVersion") @field:JsonAdapter(DateAdapter::class) val version: Date? = null
)
