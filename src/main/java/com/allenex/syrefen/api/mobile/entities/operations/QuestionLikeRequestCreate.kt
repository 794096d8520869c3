/*
 * Like for question questionId in session sessionId; token may be null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionLikeRequestCreate(
        private val sessionId: Long,
        private val questionId: String,
        private val applicationId: String,
        private val token: String?
)
