/*
 * Reads the "meetingsDaysAvailable" flag; it is false when absent.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class MeetingsAvailability(
    @SerializedName("meetingsDaysAvailable")
    val meetingsAvailable: Boolean = false
)
