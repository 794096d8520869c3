package com.allenex.syrefen.questions.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @param id - local SQLite id. Not null.
 * @param serverId - unique like identifier. Null for likes not synced
 * with server yet.
 * @param questionId - local id of the question that was liked.
 * @param questionServerId - unique identifier of the question on the server.
 * @param eventId - Id of the event where question was liked.
 * @param sessionId - Id of the session where question was liked.
 * @param attendeeId - Id of the attendee who liked question.
 * @param deviceId - id of the device where this like was created.
 * @param deleted - true if the like was deleted
 */
@Entity(tableName = "questions_likes")
data class QuestionLike2(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val serverId: String?,
        val questionId: Long?,
        val questionServerId: String?,
        val eventId: Long,
        val sessionId: Long,
        val attendeeId: Long?,
        val deviceId: String?,
        @get:JvmName("isDeleted") val deleted: Boolean
)
