/*
 * Reply to a meeting coordination carrying the meeting's new status, its place and the time the
 * status changed.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import com.allenex.syrefen.api.mobile.entities.Meeting
import com.allenex.syrefen.api.mobile.entities.MeetingLocation
import java.util.Date

/**
 * status defaults to Meeting.Status.NONE when the object is built through the constructor;
 * updatedAt maps to the JSON key statusUpdateDateUtc and is converted by DateAdapter.
 */
class MeetingCoordinateResponse(
        private val id: Long? = null,
        val status: Meeting.Status? = Meeting.Status.NONE,
        val placeInfo: MeetingLocation? = null,
        @JsonAdapter(DateAdapter::class)
        @SerializedName("statusUpdateDateUtc")
        val updatedAt: Date? = null
)
