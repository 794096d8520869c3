package com.allenex.syrefen.questions.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * @param id - local SQLite id. Not null.
 * @param serverId - unique question identifier. Null for questions not synced
 * with server yet.
 * @param eventId - Id of the event where question was created.
 * @param sessionId - Id of the session where question was created.
 * @param attendeeId - Id of the attendee who asked question.
 * @param deviceId - id of the device where this question was created.
 * @param body - question text.
 * @param createdAt - question creation date
 * @param updatedAt - question modification date
 * @param moderatedAt - the date when question was moderated.
 * Null if question was not moderated yet.
 * @param anonymous - flag indicates if the question is anonymous.
 * @param accepted - flag indicates if question was accepted.
 * @param deleted - flag indicates that the question was deleted.
 * @param synced - flag indicates that question was synced with the server already.
 */
@Entity(tableName = "questions")
data class Question2(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val serverId: String?,
        val eventId: Long,
        val sessionId: Long,
        val attendeeId: Long?,
        val deviceId: String?,
        val body: String,
        val createdAt: Date,
        val updatedAt: Date,
        val moderatedAt: Date?,
        @get:JvmName("isAnonymous") val anonymous: Boolean,
        @get:JvmName("isAccepted") val accepted: Boolean,
        @get:JvmName("isDeleted") val deleted: Boolean,
        @get:JvmName("isSynced") val synced: Boolean)
