/*
 * Holds the server's result for deleting one question like; Gson maps the lowercase status strings
 * to the enum.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

class QuestionLikeResponseDelete {

    var id: String? = null
        private set

    var status: Status? = null
        private set

    enum class Status {
        @SerializedName("success") SUCCESS,
        @SerializedName("error") ERROR
    }
}
