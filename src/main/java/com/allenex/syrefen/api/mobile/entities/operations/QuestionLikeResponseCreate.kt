/*
 * Result of liking a question, with an id, a status and an optional reason filled from JSON.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

class QuestionLikeResponseCreate {
    /**
     * Each property has a private setter, so outside code can only read it.
     */
    var id: String? = null
        private set

    var status: Status? = null
        private set

    var reason: Reason? = null
        private set

    /**
     * Gson maps "success" and "error" to these constants.
     */
    enum class Status {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("error")
        ERROR
    }

    /**
     * DUPLICATE is the only reason, so Gson turns any other reason string into null.
     */
    enum class Reason {
        @SerializedName("duplicate")
        DUPLICATE
    }
}
