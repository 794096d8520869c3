package com.allenex.syrefen.api.mobile.entities

import java.util.Date

/**
 * A like of a session question as api/mobile/v3/questions/likes returns it.
 */
data class QuestionLike(
    val id: String? = null,
    val eventId: Long? = null,
    val sessionId: Long? = null,
    val questionId: String? = null,
    val attendeeId: Long? = null,
    val deviceId: String? = null,
    val deleted: Boolean = false,
    val updatedAt: Date? = null
)
