/*
 * Converts between API entities and local database entities in both directions. Incoming questions
 * and likes become local rows, or null when required fields are missing, and count responses
 * become one local row per session. Local rows become create or delete request bodies, and the
 * conversion returns null when the server id that the request needs is absent.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.api.mobile.entities.Question
import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.api.mobile.entities.QuestionsCount
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeRequestCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeRequestDelete
import com.allenex.syrefen.api.mobile.entities.operations.QuestionRequestCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionRequestDelete
import com.allenex.syrefen.questions.data.QuestionLike2
import com.allenex.syrefen.questions.data.Question2
import com.allenex.syrefen.questions.data.QuestionsCount2

fun Question.toDbEntity(): Question2? {
    val id = id
    val eventId = eventId
    val sessionId = sessionId
    val deviceId = deviceId
    // An attendee id of zero is stored as null, so zero and absent mean the same thing locally.
    val attendeeId = attendeeId?.takeIf { it != 0L }
    val text = body
    val createdAt = createdAt
    val updatedAt = updatedAt

    // A question missing any of these fields cannot be stored and yields null; the caller drops it
    // instead of inserting a partial row.
    if (eventId == null ||
        sessionId == null ||
        text == null ||
        createdAt == null ||
        updatedAt == null
    ) {
        return null
    }

    // Rows built from server data are marked accepted and synced, so they are not picked up again
    // as local changes to upload.
    return Question2(
        serverId = id,
        eventId = eventId,
        sessionId = sessionId,
        attendeeId = attendeeId,
        deviceId = deviceId,
        body = text,
        createdAt = createdAt,
        updatedAt = updatedAt,
        moderatedAt = moderatedAt,
        anonymous = anonymous,
        accepted = true,
        deleted = deleted,
        synced = true
    )
}

fun QuestionLike.toDbEntity(): QuestionLike2? {
    val id = id
    val eventId = eventId
    val sessionId = sessionId
    val questionId = questionId
    val attendeeId = attendeeId
    val deviceId = deviceId
    val deleted = deleted

    if (eventId == null || sessionId == null) {
        return null
    }

    // The local question id is unknown at this point, so only the server question id is kept, and
    // questionId is left null.
    return QuestionLike2(
        serverId = id,
        questionId = null,
        questionServerId = questionId,
        eventId = eventId,
        sessionId = sessionId,
        attendeeId = attendeeId,
        deviceId = deviceId,
        deleted = deleted
    )
}

/**
 * The eventId is supplied by the caller rather than read from the response, and each session entry
 * becomes one row.
 */
fun QuestionsCount.toDbEntities(eventId: Long): List<QuestionsCount2> {
    return count.map { QuestionsCount2(eventId = eventId, sessionId = it.sessionId, count = it.count) }
}

fun Question2.asCreateRequest(deviceId: String, attendeeId: String?): QuestionRequestCreate {
    return QuestionRequestCreate(
        sessionId,
        deviceId,
        attendeeId,
        body,
        anonymous
    )
}

/**
 * A like whose question has no server id yet cannot reference it in a request, so it returns null
 * and is left unsent.
 */
fun QuestionLike2.asCreateRequest(deviceId: String, attendeeId: String?): QuestionLikeRequestCreate? {
    val id = questionServerId ?: return null

    return QuestionLikeRequestCreate(
        sessionId,
        id,
        deviceId,
        attendeeId
    )
}

/**
 * Only questions that already exist on the server have a server id to delete, and a question
 * without one yields null.
 */
fun Question2.asDeleteRequest(deviceId: String, attendeeId: String?): QuestionRequestDelete? {
    val id = serverId ?: return null

    return QuestionRequestDelete(
        id,
        deviceId,
        attendeeId
    )
}

/**
 * Likes follow the same rule as questions, with no server id meaning no delete request.
 */
fun QuestionLike2.asDeleteRequest(deviceId: String, attendeeId: String?): QuestionLikeRequestDelete? {
    val id = serverId ?: return null

    return QuestionLikeRequestDelete(
        id,
        deviceId,
        attendeeId
    )
}
