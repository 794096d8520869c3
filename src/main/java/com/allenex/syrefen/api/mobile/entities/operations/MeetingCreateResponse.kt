/*
 * Id of the new meeting plus the time its status was set, read from the JSON key
 * statusUpdateDateUtc through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class MeetingCreateResponse(
        val id: Long? = null,
        @JsonAdapter(DateAdapter::class)
        @SerializedName("statusUpdateDateUtc")
        val updatedAt: Date? = null
)
