/*
 * Combines two tagged like lists into a Pair, creations first and deletions second.
 * QuestionLikesSync destructures the pair in exactly that order after Single.zip.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.sync.QuestionLikesSync.QuestionLikeData
import io.reactivex.functions.BiFunction

internal object LikeListsZipper : BiFunction<List<QuestionLikeData>, List<QuestionLikeData>,
        Pair<List<QuestionLikeData>, List<QuestionLikeData>>> {
    override fun apply(created: List<QuestionLikeData>, deleted: List<QuestionLikeData>): Pair<List<QuestionLikeData>,
            List<QuestionLikeData>> = created to deleted
}
