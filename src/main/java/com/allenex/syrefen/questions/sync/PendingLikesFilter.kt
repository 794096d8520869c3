/*
 * Passes a pair of tagged like lists only when either side has entries, so an empty sync stops
 * early as an empty Maybe.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.sync.QuestionLikesSync.QuestionLikeData
import io.reactivex.functions.Predicate

internal object PendingLikesFilter : Predicate<Pair<List<QuestionLikeData>, List<QuestionLikeData>>> {
    override fun test(likes: Pair<List<QuestionLikeData>, List<QuestionLikeData>>): Boolean =
        likes.first.isNotEmpty() || likes.second.isNotEmpty()
}
