/*
 * Groups likes by attendee id, with null ids forming their own group. Each key's list keeps input
 * order, and a key's first element starts a new mutable list.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.data.QuestionLike2
import java.util.concurrent.Callable

internal class LikesGroupingCallable(val likes: List<QuestionLike2>) : Callable<Map<Long?, List<QuestionLike2>>> {
    override fun call(): Map<Long?, List<QuestionLike2>> =
        likes.groupingBy { it.attendeeId }.aggregate { _, acc: MutableList<QuestionLike2>?,
                                                       element, _ ->
            (acc ?: mutableListOf()).apply {
                add(element)
            }
        }
}
