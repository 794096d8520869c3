/*
 * Lets a sync pass continue only when at least one of the two lists holds an item; when both are
 * empty, the pass is dropped.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.sync.QuestionSync2.QuestionData
import io.reactivex.functions.Predicate

internal object HasChangesPredicate : Predicate<Pair<List<QuestionData>, List<QuestionData>>> {
    override fun test(
        pair: Pair<List<QuestionData>, List<QuestionData>>
    ): Boolean {
        val (created, deleted) = pair
        return created.any() || deleted.any()
    }
}
