/*
 * Batches like creations and deletions into one request; either list may be empty.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionsLikesRequest(private val create: List<QuestionLikeRequestCreate>,
                            private val delete: List<QuestionLikeRequestDelete>)
