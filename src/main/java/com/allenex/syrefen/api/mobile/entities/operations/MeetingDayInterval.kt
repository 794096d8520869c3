/*
 * One available time range; both ends are private Dates that Gson still serializes, each one
 * converted through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class MeetingDayInterval(
        @JsonAdapter(DateAdapter::class)
        private val startTime: Date,
        @JsonAdapter(DateAdapter::class)
        private val endTime: Date
)
