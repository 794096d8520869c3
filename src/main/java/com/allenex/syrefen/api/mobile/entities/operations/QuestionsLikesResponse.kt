/*
 * Batched like results: one list for creations and one for deletions.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionsLikesResponse(val create: List<QuestionLikeResponseCreate>,
                             val delete: List<QuestionLikeResponseDelete>)
