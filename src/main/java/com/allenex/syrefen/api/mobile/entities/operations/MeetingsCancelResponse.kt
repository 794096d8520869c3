/*
 * Cancel reply holding only the status update time, read from statusUpdateDateUtc through
 * DateAdapter and null when absent.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class MeetingsCancelResponse(
        @JsonAdapter(DateAdapter::class)
        @SerializedName("statusUpdateDateUtc")
        val updatedAt: Date? = null
)
