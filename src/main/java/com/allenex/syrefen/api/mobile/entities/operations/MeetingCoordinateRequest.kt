/*
 * Place and start time for the meeting named by meetingId; Gson serializes the private meetingId
 * too, and startDateTime goes through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class MeetingCoordinateRequest(
        private val meetingId: Long,
        val placeInfo: MeetingLocationRequest,
        @JsonAdapter(DateAdapter::class)
        val startDateTime: Date
)
