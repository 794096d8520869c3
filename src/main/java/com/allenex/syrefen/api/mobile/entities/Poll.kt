/*
 * Describes a poll within an event: its state, last update date through DateAdapter, deletion flag
 * and linked session ids. The raw deletion and session values stay private and nullable under the
 * keys "isDeleted" and "sessions". The public deleted and sessions properties turn null into false
 * and an empty list.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Poll(
    val id: Long? = null,
    val eventId: Long? = null,
    val name: String? = null,
    val status: Status? = null,
    @JsonAdapter(DateAdapter::class)
    val updatedDate: Date? = null,
    @SerializedName("isDeleted")
    private val deletedValue: Boolean? = null,
    @SerializedName("sessions")
    private val sessionsValue: List<Long>? = null
) {
    /**
     * An absent or null "sessions" key gives an empty list rather than null.
     */
    val sessions: List<Long>
        get() = sessionsValue.orEmpty()

    /**
     * An absent "isDeleted" gives false here, while toString still prints deleted=null.
     */
    val deleted: Boolean
        get() = deletedValue ?: false

    // Shows the stored values under their property names.
    override fun toString() = "Poll(id=$id, eventId=$eventId, name=$name, status=$status, updatedDate=$updatedDate, " +
        "deleted=$deletedValue, sessions=$sessionsValue)"

    enum class Status {
        @SerializedName("inactive")
        INACTIVE,

        @SerializedName("pending")
        PENDING,

        @SerializedName("active")
        ACTIVE,

        @SerializedName("finished")
        FINISHED,
    }
}
