/*
 * Batched question results: one list for creations and one for deletions.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionsResponse(val create: List<QuestionResponseCreate>,
                        val delete: List<QuestionResponseDelete>)
