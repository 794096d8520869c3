package com.allenex.syrefen.questions.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nothing here makes eventId and sessionId unique, so repeated saves can leave several rows for
 * one session.
 */
@Entity(tableName = "questions_count")
data class QuestionsCount2(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val eventId: Long,
        val sessionId: Long,
        val count: Long
)
