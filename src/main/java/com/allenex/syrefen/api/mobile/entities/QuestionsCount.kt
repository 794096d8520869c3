/*
 * Holds the per-session count changes and the server time. Gson fills the private list from the
 * JSON key count, and code in this module reads it through a view that is never null.
 */
package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.api.common.entities.DateAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Reply of api/mobile/v3/questions/count: the change of the question count per session since the
 * given time, and the server time of the answer. A missing list reads as empty.
 */
class QuestionsCount(
    @SerializedName("count")
    private val counts: List<Count>? = null,
    @JsonAdapter(DateAdapter::class)
    val date: Date? = null
) {
    internal val count: List<Count>
        get() = counts.orEmpty()
}
