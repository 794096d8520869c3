package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

/**
 * Event
 */
data class EventSearchItem(
    val uuid: String? = null,
    val id: Long? = null,
    val publicId: String? = null,

    /**
     * Status. How an event was found.
     */
    val status: Status? = null,
    /**
     * Special token for custom list sorting
     */
    val token: String? = null
) {
    /**
     * Tells how the search matched; an unknown wire value deserializes to null.
     */
    enum class Status {
        /**
         * in search by event name
         */
        @SerializedName("name")
        NAME,
        /**
         * event id || shortAlias exactly matches query
         */
        @SerializedName("eventId")
        EVENT_ID,
        /**
         * pin code for event registration exactly matches search string
         */
        @SerializedName("pin")
        PIN;
    }
}
