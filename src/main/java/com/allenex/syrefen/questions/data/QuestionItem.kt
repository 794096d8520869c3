package com.allenex.syrefen.questions.data

import androidx.room.Embedded

/**
 * Item of the questions list
 * @param question - Question data
 * @param likesCount - Number of likes for the question
 * @param likeId - Local id of the like. Null if question not liked by the given attendee.
 */
data class QuestionItem(
        @Embedded
        val question: Question2,

        val likesCount: Int,
        val likeId: Long?
)
