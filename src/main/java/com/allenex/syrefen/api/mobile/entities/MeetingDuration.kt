/*
 * Reads the JSON key currentMeetingDuration into the nullable meetingDuration field.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class MeetingDuration(
    @SerializedName("currentMeetingDuration")
    val meetingDuration: Long? = null
)
