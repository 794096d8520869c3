/*
 * Holds the server's result for creating one question, filled by Gson: an id, a status, which can
 * also be premoderation, and a creation date.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class QuestionResponseCreate {

    var id: String? = null
        private set

    var status: Status? = null
        private set

    /**
     * DateAdapter does the parsing, so this field accepts whatever format that adapter reads.
     */
    @JsonAdapter(DateAdapter::class)
    var createdAt: Date? = null
        private set

    enum class Status {
        @SerializedName("success") SUCCESS,
        @SerializedName("premoderation") PREMODERATION,
        @SerializedName("error") ERROR
    }
}
