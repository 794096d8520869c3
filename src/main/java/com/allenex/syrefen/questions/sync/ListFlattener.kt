/*
 * Joins the per-attendee lists into a single list, keeping the order of the outer list.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.sync.QuestionLikesSync.QuestionLikeData
import io.reactivex.functions.Function

internal object ListFlattener : Function<List<List<QuestionLikeData>>, List<QuestionLikeData>> {
    override fun apply(it: List<List<QuestionLikeData>>): List<QuestionLikeData> = it.flatten()
}
