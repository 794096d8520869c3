/*
 * Batches question creations and deletions into one request; either list may be empty.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionsRequest(private val create: List<QuestionRequestCreate>,
                       private val delete: List<QuestionRequestDelete>)
