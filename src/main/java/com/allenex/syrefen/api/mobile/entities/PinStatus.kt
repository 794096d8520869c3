/*
 * Wraps the moderation state of a pin, mapped from lowercase JSON strings to Status.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PinStatus(
    val status: Status? = null
) : Serializable {
    /**
     * Gson leaves status null for any string not listed here, and likewise when the key is absent.
     */
    enum class Status {
        @SerializedName("sent")
        SENT,

        @SerializedName("premoderation")
        PREMODERATION,

        @SerializedName("declined")
        DECLINED,

        @SerializedName("removed")
        REMOVED
    }
}
