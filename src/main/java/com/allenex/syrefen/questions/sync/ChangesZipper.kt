/*
 * Pairs the created and deleted question lists into one value, so that the two separately loaded
 * lists can travel downstream together.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.sync.QuestionSync2.QuestionData
import io.reactivex.functions.BiFunction

internal object ChangesZipper :
    BiFunction<List<QuestionData>, List<QuestionData>, Pair<List<QuestionData>, List<QuestionData>>> {
    override fun apply(
        created: List<QuestionData>,
        deleted: List<QuestionData>
    ) = created to deleted
}
