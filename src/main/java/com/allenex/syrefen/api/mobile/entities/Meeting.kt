/*
 * Defines a meeting entity decoded by Gson. The JSON keys status, statusUpdateDateUtc and
 * placeInfo are renamed to _status, updatedAt and location. Both dates go through DateAdapter.
 * Callers read the public status, which is never null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Meeting(
    val id: Long? = null,
    val attendeeId: Long? = null,
    @SerializedName("status")
    private val _status: Status? = null,
    val subject: String? = null,
    @JsonAdapter(DateAdapter::class)
    val startTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    @SerializedName("statusUpdateDateUtc")
    val updatedAt: Date? = null,
    @SerializedName("placeInfo")
    val location: MeetingLocation? = null
) {

    // A missing status from the server is treated as NONE
    val status: Status
        get() = _status ?: Status.NONE

    /**
     * The server sends these statuses as PascalCase strings such as "NeedConfirmation", and
     * SerializedName binds each one to its constant.
     */
    enum class Status {
        @SerializedName("None")
        NONE,
        @SerializedName("Confirmed")
        CONFIRMED,
        @SerializedName("Canceled")
        CANCELED,
        @SerializedName("Finished")
        FINISHED,
        @SerializedName("NeedConfirmation")
        NEED_CONFIRMATION,
        @SerializedName("WaitConfirmation")
        WAIT_CONFIRMATION
    }
}
