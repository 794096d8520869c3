/*
 * Removes the like identified by id; token may be null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionLikeRequestDelete(
        private val id: String,
        private val applicationId: String,
        private val token: String?
)
