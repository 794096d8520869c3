package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.api.common.entities.DateAdapter
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/**
 * A session question as api/mobile/v3/questions returns it.
 */
data class Question(
    val id: String? = null,
    val eventId: Long? = null,
    val sessionId: Long? = null,
    val deviceId: String? = null,
    val attendeeId: Long? = null,
    val body: String? = null,
    @JsonAdapter(DateAdapter::class)
    val createdAt: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val updatedAt: Date? = null,
    @JsonAdapter(DateAdapter::class)
    val moderatedAt: Date? = null,
    val anonymous: Boolean = false,
    val deleted: Boolean = false
)
